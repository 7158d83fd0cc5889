/*
 * Keeps the app's exam and device settings in one shared object, reached through getInstance. The
 * first call must pass an Activity. The constructor fills each field, using a fixed default where
 * nothing is stored. Later calls may pass null, because the existing object is returned and the
 * argument is ignored. The Options flag, the retinoscopy flag and the caption set live only in
 * memory, while the box address and port are read from storage on every call.
 */
package com.zalrovio.eyetest;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the app settings loaded from the "com.zalrovio.vx55" preferences file. Each persisting setter
 * updates its field and then writes its key with commit(), which blocks until the write finishes.
 */
public class VX55Settings {
	
	private DataSetManager helper = null;

	
	static VX55Settings instance;
	
	/**
	 * Builds the single instance on the first call, and the context given then is kept for all
	 * storage access. Controls call getInstance(null), which works only once an instance exists: a
	 * first call with null would fail when the constructor calls getSharedPreferences.
	 */
	public static VX55Settings getInstance(Context context){
		if(instance == null){
			instance = new VX55Settings(context);
		}
		
		return instance;
	}
	
	/**
	 * The context must be an Activity, because it is cast to one here and in every storage call.
	 * Defaults: flags start false except hardReset, arkDataUsed and lsmDataUsed, which start true.
	 * Both ids start as "01" and the four prism values start at 0.
	 */
	public VX55Settings(Context context) {
		
		this.context = context;
		
		SharedPreferences prefs = ((Activity) this.context).getSharedPreferences("com.zalrovio.vx55",
				Context.MODE_PRIVATE);
		halfPD = prefs.getBoolean("com.zalrovio.vx55.halfPD", false);
		hardReset = prefs.getBoolean("com.zalrovio.vx55.hardReset", true);
		vsxLanBoxUsed = prefs.getBoolean("com.zalrovio.vx55.vsxLanBoxUsed", false);
		isPositiveCyl = prefs.getBoolean("com.zalrovio.vx55.isPositiveCyl", false);
		isMultiMode = prefs.getBoolean("com.zalrovio.vx55.isMultiMode", false);
		vx55Id = prefs.getString("com.zalrovio.vx55.vx55Id", "01");
		chartId = prefs.getString("com.zalrovio.vx55.chartId", "01");
		arkDataUsed = prefs.getBoolean("com.zalrovio.vx55.arkDataUsed", true);
		lsmDataUsed = prefs.getBoolean("com.zalrovio.vx55.lsmDataUsed", true);
		isCircularPolarized = prefs.getBoolean("com.zalrovio.vx55.isCircularPolarized", false);
		isVA = prefs.getBoolean("com.zalrovio.vx55.isVA", false);
		isPrism = prefs.getBoolean("com.zalrovio.vx55.isPrism", false);
		prismBaseLeft = prefs.getFloat("com.zalrovio.vx55.prismBaseLeft", 0f);
		prismAxisLeft = prefs.getFloat("com.zalrovio.vx55.prismAxisLeft", 0f);
		prismBaseRight = prefs.getFloat("com.zalrovio.vx55.prismBaseRight", 0f);
		prismAxisRight = prefs.getFloat("com.zalrovio.vx55.prismAxisRight", 0f);
		previousExam = prefs.getString("com.zalrovio.vx55.previousExam", "");
		previousArk = prefs.getBoolean("com.zalrovio.vx55.previousArk", false);
		previousLSM = prefs.getBoolean("com.zalrovio.vx55.previousLSM", false);
		binocular = prefs.getBoolean("com.zalrovio.vx55.binocular", false);
		isPrevious = prefs.getBoolean("com.zalrovio.vx55.isPrevious", false);
		// The cc prism key is spelled "CcPrism" both here and in setCcPrism, so the two spellings
		// must stay identical or the stored value is lost.
		ccPrism = prefs.getBoolean("com.zalrovio.vx55.CcPrism", false);
		// setRetino and setOptions only assign their fields, so nothing in this class writes the
		// isretino or isOptions keys. These two flags start from whatever is stored under those
		// keys, or false if nothing is.
		setRetino(prefs.getBoolean("com.zalrovio.vx55.isretino", false));
		isAxistep = prefs.getBoolean("com.zalrovio.vx55.isAxistep", false);
		setOptions(prefs.getBoolean("com.zalrovio.vx55.isOptions", false));
		isRetino1 = prefs.getBoolean("com.zalrovio.vx55.isretino1", false);
		// useAkr and simulationMode are never loaded from storage and always start false, so the ARK, LSM
		// and VXBOX labels are active after construction.
		setUseAkr(false);
		simulationMode = false;
		
	}
	
	public boolean isCcPrism() {
		return ccPrism;
	}

	/**
	 * RetinoButton reads this together with its button frame to tell "on with no area chosen"
	 * apart from "on".
	 */
	public boolean isRetino() {
		return isRetino;
	}
	
	public boolean isAxistep() {
		return isAxistep;
	}
	
	public boolean isOptions() {
		// Flipped by the tools menu buttons together with the options button frame; ToolsButton
		// also uses it to choose whether to open or close the menu.
		return isOptions;
	}

	public boolean isVA() {
		return isVA;
	}

	/**
	 * Context from the first getInstance call, held for the singleton's lifetime. Every storage
	 * read and write casts it to Activity.
	 */
	private Context context;
	
	private boolean halfPD;
	
	
	private boolean hardReset;
	
	private boolean vsxLanBoxUsed;
	
	private boolean isPositiveCyl;
	private boolean isMultiMode;
	
	
	private String vx55Id;
	private String chartId;
	private boolean arkDataUsed;
	private boolean lsmDataUsed; 
	private boolean isCircularPolarized;
	private boolean isVA;
	private boolean isPrism;
	
	/**
	 * Prism values per eye. The axis values arrive from the axis spinners, which parse the first
	 * three characters of the chosen item.
	 */
	private float prismBaseLeft;
	private float prismAxisLeft;
	private float prismBaseRight;
	private float prismAxisRight;
	private String previousExam;
	private boolean previousArk;
	private boolean previousLSM; 
	private boolean binocular;
	private boolean isPrevious;
	private boolean ccPrism;
	private boolean isRetino;
	private boolean isAxistep;
	private boolean isOptions;
	private boolean isRetino1;
	
	/**
	 * Screen reference stored by setFragment and returned by getFragment; it stays held as long as
	 * the singleton lives.
	 */
	private VX55ManFragment fragment;
	
	private boolean useAkr;
	
	/**
	 * Caption set chosen by setUseAkr and never saved.
	 */
	private String deviceLabel;
	private String lsmLabel;
	private String boxLabel;
	private String idLabel;
	
	
	/**
	 * Private and assigned only in the constructor, so isSimulationMode returns false.
	 */
	private boolean simulationMode;
	
	
	public void setPrismBaseRight(float prismBaseRight) {
		this.prismBaseRight = prismBaseRight;
		SharedPreferences prefs = ((Activity) context).getSharedPreferences(
				"com.zalrovio.vx55", Context.MODE_PRIVATE);
		prefs.edit().putFloat("com.zalrovio.vx55.prismBaseRight", this.prismBaseRight)
				.commit();
	}

	public void setFragment(VX55ManFragment fragment) {
		this.fragment = fragment;
	}
			
	public void setPreviousExam(String previousExam) {
		this.previousExam = previousExam;
		SharedPreferences prefs = ((Activity) context).getSharedPreferences(
				"com.zalrovio.vx55", Context.MODE_PRIVATE);
		prefs.edit().putString("com.zalrovio.vx55.previousExam", this.previousExam)
				.commit();
	}
	
	public void setCircularPolarized(boolean isCircularPolarized) {
		this.isCircularPolarized = isCircularPolarized;
		SharedPreferences prefs = ((Activity) context).getSharedPreferences(
				"com.zalrovio.vx55", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("com.zalrovio.vx55.isCircularPolarized", this.isCircularPolarized)
				.commit();
	}
	
	public boolean isCircularPolarized() {
		return isCircularPolarized;
	}
	
	public void setPrismAxisRight(float prismAxisRight) {
		this.prismAxisRight = prismAxisRight;
		SharedPreferences prefs = ((Activity) context).getSharedPreferences(
				"com.zalrovio.vx55", Context.MODE_PRIVATE);
		prefs.edit().putFloat("com.zalrovio.vx55.prismAxisRight", this.prismAxisRight)
				.commit();
	}
	
	/**
	 * The id is normalised before it is stored. An empty id becomes "01", and a single character
	 * gets a leading zero, so "7" becomes "07". Anything longer is kept as given, so "123" stays
	 * "123". A null id throws on equals.
	 */
	public void setVx55Id(String vx55Id){
		if(vx55Id.equals("")){
			this.vx55Id = "01";	
		}else if(vx55Id.length() == 1){
			this.vx55Id = "0" + vx55Id; 
		}else{
			this.vx55Id = vx55Id;
		}
		
		SharedPreferences prefs = ((Activity) context).getSharedPreferences("com.zalrovio.vx55",
				Context.MODE_PRIVATE);
		prefs.edit().putString("com.zalrovio.vx55.vx55Id", this.vx55Id).commit();
	}
	
	/**
	 * Picks one of two fixed caption sets for the device, LSM, box and id labels. No key is
	 * written, so the choice is lost when the instance goes.
	 */
	public void setUseAkr(boolean useAkr){
		this.useAkr = useAkr;
		
		if(useAkr){
			deviceLabel = "AKR";
			lsmLabel = "ALM";
			boxLabel = "LanBox   ";
			idLabel = "APH400 Id";
		}else{
			deviceLabel = "ARK";
			lsmLabel = "LSM";
			boxLabel = "VXBOX";
			idLabel = "VX55 Id";
		}
	}

	public boolean isSimulationMode() {
		return simulationMode;
	}

	public String getBoxLabel() {
		return boxLabel;
	}

	public void setPrismBaseLeft(float prismBaseLeft) {
		this.prismBaseLeft = prismBaseLeft;
		SharedPreferences prefs = ((Activity) context).getSharedPreferences(
				"com.zalrovio.vx55", Context.MODE_PRIVATE);
		prefs.edit().putFloat("com.zalrovio.vx55.prismBaseLeft", this.prismBaseLeft)
				.commit();
	}

	/**
	 * Only an empty id is replaced, with "01". Unlike setVx55Id there is no padding, so "5" is
	 * stored as "5". A null id throws on equals.
	 */
	public void setChartId(String chartId) {
		
		if(chartId.equals("")){
			this.chartId = "01";	
		}else{
			this.chartId = chartId;
		}
		
		SharedPreferences prefs = ((Activity) context).getSharedPreferences("com.zalrovio.vx55",
				Context.MODE_PRIVATE);
		prefs.edit().putString("com.zalrovio.vx55.chartId", this.chartId).commit();
	}

	public void setArkDataUsed(boolean arkDataUsed) {
		this.arkDataUsed = arkDataUsed;
		SharedPreferences prefs = ((Activity) context).getSharedPreferences(
				"com.zalrovio.vx55", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("com.zalrovio.vx55.arkDataUsed", this.arkDataUsed)
				.commit();
	}

	public String getIdLabel() {
		return idLabel;
	}

	/**
	 * Called by AxisLeftSelectListener with the value parsed from the spinner item;
	 * setPrismAxisRight is fed the same way from AxisRightSelectListener.
	 */
	public void setPrismAxisLeft(float prismAxisLeft) {
		this.prismAxisLeft = prismAxisLeft;
		SharedPreferences prefs = ((Activity) context).getSharedPreferences(
				"com.zalrovio.vx55", Context.MODE_PRIVATE);
		prefs.edit().putFloat("com.zalrovio.vx55.prismAxisLeft", this.prismAxisLeft)
				.commit();
	}

	public void setLsmDataUsed(boolean lsmDataUsed) {
		this.lsmDataUsed = lsmDataUsed;
		SharedPreferences prefs = ((Activity) context).getSharedPreferences(
				"com.zalrovio.vx55", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("com.zalrovio.vx55.lsmDataUsed", this.lsmDataUsed)
				.commit();
	}

	public String getDeviceLabel() {
		return deviceLabel;
	}

	public void setMultiMode(boolean isMultiMode) {
		this.isMultiMode = isMultiMode;
		SharedPreferences prefs = ((Activity) context).getSharedPreferences(
				"com.zalrovio.vx55", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("com.zalrovio.vx55.isMultiMode", this.isMultiMode)
				.commit();
	}

	public String getLsmLabel() {
		return lsmLabel;
	}

	public void setPositiveCyl(boolean isPositiveCyl) {
		this.isPositiveCyl = isPositiveCyl;
		SharedPreferences prefs = ((Activity) context).getSharedPreferences(
				"com.zalrovio.vx55", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("com.zalrovio.vx55.isPositiveCyl", this.isPositiveCyl)
				.commit();
	}

	public VX55ManFragment getFragment() {
		return fragment;
	}
	
	
	
	public void setHalfPD(boolean halfPD) {
		this.halfPD = halfPD;
		SharedPreferences prefs = ((Activity) context).getSharedPreferences(
				"com.zalrovio.vx55", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("com.zalrovio.vx55.halfPD", this.halfPD)
				.commit();
	}

	
	public void setVsxLanBoxUsed(boolean vsxLanBoxUsed) {
		this.vsxLanBoxUsed = vsxLanBoxUsed;
		SharedPreferences prefs = ((Activity) context).getSharedPreferences(
				"com.zalrovio.vx55", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("com.zalrovio.vx55.vsxLanBoxUsed", this.vsxLanBoxUsed)
				.commit();
	}
	
	
	public boolean isUseAkr() {
		return useAkr;
	}

	public String getPreviousExam() {
		return previousExam;
	}
	
	public void setPrism(boolean isPrism) {
		this.isPrism = isPrism;
		SharedPreferences prefs = ((Activity) context).getSharedPreferences(
				"com.zalrovio.vx55", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("com.zalrovio.vx55.isPrism", this.isPrism)
				.commit();
	}
	
	public void setPreviousArk(boolean previousArk) {
		this.previousArk = previousArk;
		SharedPreferences prefs = ((Activity) context).getSharedPreferences(
				"com.zalrovio.vx55", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("com.zalrovio.vx55.previousArk",
				this.previousArk)
				.commit();
	}
	
	public boolean isArkDataUsed() {
		return arkDataUsed;
	}

	public void setPreviousLSM(boolean previousLSM) {
		this.previousLSM = previousLSM;
		SharedPreferences prefs = ((Activity) context).getSharedPreferences(
				"com.zalrovio.vx55", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("com.zalrovio.vx55.previousLSM",
				this.previousLSM)
				.commit();
	}
	
	public boolean isLsmDataUsed() {
		return lsmDataUsed;
	}

	/**
	 * Flipped by BinoMonoButton on each touch-up while the tools menu is open.
	 */
	public void setBinocular(boolean binocular) {
		this.binocular = binocular;
		SharedPreferences prefs = ((Activity) context).getSharedPreferences(
				"com.zalrovio.vx55", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("com.zalrovio.vx55.binocular",
				this.binocular)
				.commit();
	}
	
	public boolean isMultiMode() {
		return this.isMultiMode;
	}
	
	public String getVx55Id() {
		return this.vx55Id;
	}
	
	/**
	 * UiStateRunnable sets this true once a session is memorised. PreExamButton reads it back
	 * through isPreviousSession to decide between exporting and showing a toast.
	 */
	public void setPrevious(boolean isPrevious) {
		this.isPrevious = isPrevious;
		SharedPreferences prefs = ((Activity) context).getSharedPreferences(
				"com.zalrovio.vx55", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("com.zalrovio.vx55.isPrevious",
				this.isPrevious)
				.commit();
	}
	
	public String getChartId(){
		return this.chartId;
	}
	
	/**
	 * Written under "CcPrism", the key the constructor reads; changing the spelling in only one
	 * place would drop the value on restart.
	 */
	public void setCcPrism(boolean ccPrism) {
		this.ccPrism = ccPrism;
		SharedPreferences prefs = ((Activity) context).getSharedPreferences(
				"com.zalrovio.vx55", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("com.zalrovio.vx55.CcPrism", this.ccPrism)
				.commit();
	}

	// Kept in memory only, not persisted.
	public void setRetino(boolean isRetino) {
		this.isRetino = isRetino;
	}

	/**
	 * @return the isPositiveCyl
	 */
	public boolean isPositiveCyl() {
		// UiStateRunnable checks this after memorising a session, and starts the delayed status
		// reset thread only when it is true.
		return isPositiveCyl;
	}

	/**
	 * Flipped by AxisStepButton, which also picks its button frame and toast from the value it
	 * replaces.
	 */
	public void setAxistep(boolean isAxistep) {
		this.isAxistep = isAxistep;
		SharedPreferences prefs = ((Activity) context).getSharedPreferences(
				"com.zalrovio.vx55", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("com.zalrovio.vx55.isAxistep",
				this.isAxistep)
				.commit();
	}

	/**
	 * @return the halfPD
	 */
	public boolean isHalfPD() {
		return halfPD;
	}

	// Kept in memory only, not persisted.
	public void setOptions(boolean isOptions) {
		this.isOptions = isOptions;
	}
	
	/**
	 * @return the vsxLanBoxUsed
	 */
	public boolean isVsxLanBoxUsed() {
		return vsxLanBoxUsed;
	}

	/**
	 * The LAN box's FTP address and port: 192.168.42.1 and 21 unless other values are stored.
	 */
	public String getBoxAddress() {
		// Read from storage on every call rather than kept in a field. The constructor does not
		// load this key, and neither does it load the port.
		return ((Activity) context).getSharedPreferences("com.zalrovio.vx55", Context.MODE_PRIVATE).getString("com.zalrovio.vx55.boxAddress", "192.168.42.1");
	}

	public int getBoxPort() {
		return ((Activity) context).getSharedPreferences("com.zalrovio.vx55", Context.MODE_PRIVATE).getInt("com.zalrovio.vx55.boxPort", 21);
	}

	
	public void setVA(boolean isVA) {
		this.isVA = isVA;
		SharedPreferences prefs = ((Activity) context).getSharedPreferences(
				"com.zalrovio.vx55", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("com.zalrovio.vx55.isVA", this.isVA)
				.commit();
	}
	
	public boolean isPrism(){
		return this.isPrism;
	}

	public float getPrismBaseRight() {
		return prismBaseRight;
	}

	public float getPrismAxisRight() {
		return prismAxisRight;
	}

	public float getPrismBaseLeft() {
		return prismBaseLeft;
	}

	public float getPrismAxisLeft() {
		return prismAxisLeft;
	}

	public boolean isPreviousArk() {
		return previousArk;
	}
	
	public boolean isPreviousLSM() {
		return previousLSM;
	}
	
	public boolean isBinocular() {
		return binocular;
	}
	
	public boolean isPreviousSession() {
		return isPrevious;
	}
}
