package ixvinia.oilproperties;

// Da: Single instance for fields
public class Da {
    /**
     * One shared instance, created on the first ta() call; every screen reads and writes the same
     * values through it.
     */
    public static Da mInstance = null;

    //methods used
    static int pbcorr = 0;
    static int stomwcorr = 0;
    static int rscorr = 0;
    static int fvfcorr = 0;
    /**
     * Index 1 in the compressibility list is Vasaquez-Beggs, which matches compText below; every
     * other default picks entry 0 of its list.
     */
    static int compcorr = 1;
    static int visccorr = 0;

    //pressure steps and the arrays holding pvt data
    static int pstep = 30;
    /**
     * These arrays are sized from pstep once, at class load; changing pstep later does not resize
     * them.
     */
    static Double[] p = new Double[pstep];
    static Double[] Rs = new Double[pstep];
    static Double[] fvf = new Double[pstep];
    static Double[] rho = new Double[pstep];
    static Double[] mu = new Double[pstep];
    static Double[] comp = new Double[pstep];

    public Double api=40.0;      //measured oil API
    public Double sg=0.804;      //Specific gravity of the gas
    public Double stog=37.9;     //Specific gravity of the stock tank oil
    public Double Odnst=50.0;     //Density of the stock tank oil
    public Double tr=120.0;     //Reservoir temp
    public Double pb=3000.0;     //Bubble point pressure
    public Double rsb=769.0;    //Solution gas ratio at Pb
    public Double mw=100.0;     //Molecular weight

    int pos = 0;

    Double Bob=1.0;      //Formation volume factor @ saturation pressure.
    Double muob=1.0;    //Viscosity at saturation pressure.
    Double rhob=43.0;   //Density at saturation pressure.
    Double compb=4.e-5;  //Oil compressibility at saturation pressure.

    Double pmin=14.7;
    Double pmax=4500.0;

    //Measured lab/field test point data
    Double offP = 2000.0;
    Double offRs = 500.0;
    Double offFVF = 1.4;
    Double offVisc = 2.0;
    Double offComp = 1.0e-5;
    Double offRho = 43.0;

    String stomwText = "  Lasater's Method";
    String pbText = "  Standing (California oil)";
    String rsText = "  Standing (California oil)";
    String fvfText = "  Standing (California oil)";
    String compText = "  Vasaquez-Beggs (Generally applicable)";
    String viscText = "  Beggs et al";

    public static Da ta()
    {
        // Array entries start as null, so they are zeroed before first use to let the report
        // format and compare them without unboxing a null.
        if(mInstance == null){
            for (int i=0;i<pstep;i++){
                p[i]=0.0;
                Rs[i]=0.0;
                fvf[i]=0.0;
                rho[i]=0.0;
                mu[i]=0.0;
                comp[i]=0.0;
            }
            mInstance = new Da();
        }
        return mInstance;
    }
}
