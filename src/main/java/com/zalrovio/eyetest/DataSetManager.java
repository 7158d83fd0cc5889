package com.zalrovio.eyetest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.zalrovio.widget.control.ProgressDialog;

/**
 * This class manage IO of the device, as well as various information transfers between components 
 *
 */
public class DataSetManager {
	/**
	 * Instance of this singleton class
	 */
	static DataSetManager instance;
	/**
	 * Number of the attached ARK device
	 */
	private String arkNumber;
	/**
	 * Number of the attached LSM device
	 */
	private String lsmNumber;
	
	/**
	 * State of the dialog that allow export of measures, textViews that are displayed when dialog is visible
	 */
	ProgressDialog progressDialog;
	TextView textArk11;
	TextView textArk12;
	TextView textArk13;
	TextView textArk14;
	TextView textArk15;
	TextView textArk21;
	TextView textArk22;
	TextView textArk23;
	TextView textArk24;
	TextView textArk25;
	TextView textArk31;
	TextView textArk32;
	TextView textArk33;
	TextView textArk34;
	TextView textArk35;
	TextView textArk41;
	TextView textArk42;
	TextView textArk43;
	TextView textArk44;
	TextView textArk45;
	TextView textLsm11;
	TextView textLsm12;
	TextView textLsm13;
	TextView textLsm14;
	TextView textLsm15;
	TextView textLsm21;
	TextView textLsm22;
	TextView textLsm23;
	TextView textLsm24;
	TextView textLsm25;
	TextView textFinal11;
	TextView textFinal12;
	TextView textFinal13;
	TextView textFinal14;
	TextView textFinal15;
	TextView textFinal21;
	TextView textFinal22;
	TextView textFinal23;
	TextView textFinal24;
	TextView textFinal25;
	TextView textFinal31;
	TextView textFinal32;
	TextView textFinal33;
	TextView textFinal34;
	TextView textFinal35;
	TextView textFinal41;
	TextView textFinal42;
	TextView textFinal43;
	
	TextView textFinal44;
	TextView textFinal45;
	TextView textPatient;
	TextView textDate;
	
	Button validateButton;
	Button cancelButton;
	
	/**
	 * members of this class
	 */
	final String TAG = "DataSetManager";
	boolean fromLan;
	/**
	 * This is set while fetchFromServer or exportXml runs, and cleared on each of their exits
	 * after it is set.
	 */
	volatile boolean busy = false;
	VX55ManFragment fragment = null;
	Measurement arkData;
	Measurement lsmMeasurement;
	Measurement finalData;
	Measurement secondObjectiveMeasurement;
	Measurement firstObjectiveMeasurement;
	Measurement firstSubjectiveMeasurement;
	Measurement secondSubjectiveMeasurement;
	Context context;
	Dialog reportDialog;
	/**
	 * 0 means both devices, 1 ARK only, 2 LSM only; it is set by startRetrieve.
	 */
	int mode ;
	/**
	 * This is true only between a successful connect and the disconnect that ends each operation.
	 */
	boolean ftpConnected = false;
	ArrayList<String> errors;
	private FtpManager ftpClient;
	
	// Info displayed to user
	String statusMessage;
	int statusValue;
	
	/**
	 * Singleton class
	 * @return {@link DataSetManager}} the instance of this class
	 */
	public static DataSetManager getInstance(Context  context){
		// Only the first call creates the instance, so the context passed on later calls is
		// ignored. That context must be an Activity, because the constructor casts it.
		if(instance==null)
			instance = new DataSetManager(context);
			
	 	return instance;
	}
	
	/**
	 * Constructor that is called by {@link DataSetManager#getInstance(Context)} method
	 * 
	 * @param context {@link DataSetManager#context}
	 */
	public DataSetManager(Context context){
		this.context = context;
		ftpClient  = null;
		ftpConnected = false;
		firstSubjectiveMeasurement = new Measurement(true,(Activity)context);
        secondSubjectiveMeasurement = new Measurement(true,(Activity)context);
        
        finalData = new Measurement(true,(Activity)context);
        errors = new ArrayList<String>();
        lsmMeasurement = new Measurement(false,(Activity)context);
        arkData = new Measurement(false,(Activity)context);
        
        firstObjectiveMeasurement =  new Measurement(false,(Activity)context);
        secondObjectiveMeasurement =  new Measurement(false,(Activity)context);
        
        // Only the VX55 measurement loads a template here. The device measurements get their
        // content from downloads.
        finalData.loadTemplate();
	}
	
	/**
	 * This method fetch remote values from ARK, LSM and store them in the correct {@link Measurement} instance 
	 * @return {@link Boolean} the result of the operation
	 */
	final boolean downloadData(){
		// When the LAN box is not used, this returns before any status is shown or errors are
		// cleared.
		if(!VX55Settings.getInstance(null).isVsxLanBoxUsed())
			return false;
		
		
		boolean result= false;
		String arkDevice = VX55Settings.getInstance(null).getDeviceLabel();
		String lsmDevice = VX55Settings.getInstance(null).getLsmLabel();
		errors.clear();
		
		
		SystemClock.sleep(200);
		boolean reconnectOk = true;
		if(!ftpConnected){
			showStatus("Connecting to FTP ...",0);
			ftpClient = FtpManager.getInstance(context);
			reconnectOk = ftpClient.connect(VX55Settings.getInstance(null).getBoxAddress(), "<FTP_USER>", "<FTP_PASSWORD>", VX55Settings.getInstance(null).getBoxPort());
	        if(reconnectOk)
	        	ftpConnected = true;
	        else
	        {
		        ftpConnected = false;
		        errors.add("Fatal Error : No connection with FTP");
		        String error = ftpClient.getErrorMessage();
		        if(error!=null && !error.equals(""))
		        	errors.add(error);
		        
		       
	        }
		}
		SystemClock.sleep(200);
		
		// A failure on one device sets result false but does not skip the other device. Every
		// failure reason is collected in errors.
		if(reconnectOk){
			result = true;
			
			// Check if user have enabled to fetch data from specific device
			// Mode 0 : both devices, 1 : ARK only, 2 : LSM only
	     	StringHolder fileName =  new StringHolder("");	
	        if(VX55Settings.getInstance(null).isLsmDataUsed() && ( mode==0 || mode ==2)){
	        	showStatus("Downloading "+lsmDevice+" ...",20);
	        	// In multi mode the configured device number selects the file; otherwise null is
	        	// passed.
	        	String lsmNo = VX55Settings.getInstance(null).isMultiMode() ? lsmNumber : null ;
	        	InputStream inputStream = ftpClient.downloadLatest("LSM",lsmMeasurement,fileName,lsmNo);
	        	// Availability is cleared before parsing, so a missing or unparsable file leaves
	        	// the measurement unavailable.
	        	lsmMeasurement.setAvailable(false);
	        	if(inputStream!=null){
	        		showStatus("Parsing"+lsmDevice+" ...",40);
	        		boolean parsed = lsmMeasurement.loadMeasurement(inputStream, false,DeviceModel.VX35,false);
	        		ftpClient.closeDownload(inputStream);
	        		if(parsed){
	        			 lsmMeasurement.setSourceName(fileName.getValue());
	        			 // The data-loaded flag stays false after a download, so fetchFromServer
	        			 // does not return early on this data.
	        			 lsmMeasurement.setDataLoaded(false);
	        			 lsmMeasurement.setAvailable(true);
	        		}
	        		else{
	        			errors.add("Error during parsing of "+lsmDevice+" File.");
	        			result = false;
	        		}
	        	}
	        	else
	        	{
	        		result = false;
	        		errors.add(lsmDevice+" : No Data on "+VX55Settings.getInstance(null).getBoxLabel());
	        	}
	        	
	        	SystemClock.sleep(200);
	        }
	        
	        
	        // Check if user have enabled to fetch data from ARK
	        if(VX55Settings.getInstance(null).isArkDataUsed() &&(mode==0 ||  mode ==1)){
	        	showStatus("Downloading "+arkDevice+" ...",60);
	        	String arkNo = VX55Settings.getInstance(null).isMultiMode() ? arkNumber : null ;
	        	InputStream input = ftpClient.downloadLatest("ARK",arkData,fileName,arkNo);
	        	arkData.setAvailable(false);
	        	if(input!=null){
	        		showStatus("Parsing "+arkDevice+" ...",80);
	        		boolean parsed = arkData.loadMeasurement(input, false,DeviceModel.VX95,false);
	        		ftpClient.closeDownload(input);
	        		if(parsed){
	        			arkData.setAvailable(true);
	        			arkData.setSourceName(fileName.getValue());
	        			arkData.setDataLoaded(false);
	        		}
	        		else{
	        			errors.add("Error during parsing of "+arkDevice+" File.");
	        			result = false;
	        		}
	        	}
	        	else
	        	{
	        		result = false;
	        		errors.add(arkDevice+" : No Data on "+VX55Settings.getInstance(null).getBoxLabel());
	        	}
	        }
 		}
		else {		
			
			result =  false;
			}
		
		// This runs on every path, including a failed connect. The connection is closed after each
		// download, so the next call reconnects.
		showStatus("Done",100);
		ftpConnected = false;
		ftpClient.disconnect();
		// The fragment is told the transfer finished whether or not it succeeded.
		if(fragment!=null)
			fragment.onTransferFinished();
		return result;
	}
	
	public String getArkId() {
		return arkNumber;
	}

	/**
	 * Routine called to start retrieving data from the box in background
	 * @param parentFragment reference to parent UI Fragment
	 * @param modes 0 : both devices, 1 : ARK only, 2 : LSM only
	 */
	public void startRetrieve(VX55ManFragment parentFragment, int modes){

		if(!VX55Settings.getInstance(null).isVsxLanBoxUsed())
			return ;
		
		mode = modes;
		// The first fragment given is kept, and later ones are ignored. The same holds in
		// startExport.
		if(fragment==null)
			fragment = parentFragment;
			
		// A dialog is created and shown only when none exists. exportXml dismisses it and clears
		// the reference.
		if(progressDialog==null){
			progressDialog = new ProgressDialog(context);
			if(VX55Settings.getInstance(context).isUseAkr())
				progressDialog.setTitle("Retrieving Data from Lan Box");
			else
				progressDialog.setTitle("Retrieving Data from VXBOX");
			
			progressDialog.show();
		}
		
		// The work started here runs on a new thread, so the UI thread is not blocked.
		new Thread(new DownloadTask(this)).start();
		
	}
	
	/**
	 * This method fetch measurement of specified device, in order do display it on next step
	 * @param parentFragment reference fo parent UI Fragment
	 * @param fromLan if device shall get data from lanbox
	 */
	public void startExport(VX55ManFragment parentFragment, boolean fromLan){
		
		if(fragment==null)
			fragment = parentFragment;
		
		this.fromLan = fromLan;
		
		boolean hasPreviousLsm = VX55Settings.getInstance(null).isPreviousLSM();
		boolean hasPreviousArk = VX55Settings.getInstance(null).isPreviousArk();
		
		// Without fromLan nothing is loaded, and the measurements from the last download are used
		// as they are.
		if(fromLan) {
			if(hasPreviousLsm)
				lsmMeasurement.loadMeasurement(null, false,DeviceModel.VX35,true);
			if(hasPreviousArk)
				arkData.loadMeasurement(null, false,DeviceModel.VX95,true);
			
			finalData.loadMeasurement(null, false,DeviceModel.VX55,true);
		}
		
		((Activity) context).runOnUiThread(new ReportDialogUpdater(this,hasPreviousArk,hasPreviousLsm));
	}
	
	/**
	 * Method that propagate {@link Measurement} memu settings to target object
	 * @param target {@link Measurement} to be updated
	 * @param source {@link Measurement} from which values are copied
	 */
	void copyState(Measurement target, Measurement source){
		// If either argument is null, this does nothing.
		if(target == null || source ==null)
			return;
		
		target.axisRight = source.axisRight;
		target.addition =  source.addition;
		target.cylinderRight = source.cylinderRight;
		target.sphereRight = source.sphereRight;
		target.pupilDistanceRight = source.pupilDistanceRight;
		
		target.leftPrismBase =  source.leftPrismBase;
		target.leftPrismResult = source.leftPrismResult;
		
		target.axisLeft = source.axisLeft;
		target.addition =  source.addition;
		target.cylinderLeft = source.cylinderLeft;
		target.sphereLeft = source.sphereLeft;
		target.pupilDistanceLeft = source.pupilDistanceLeft;
		
		target.rightPrismBase = source.rightPrismBase;
		target.rightPrismResult = source.rightPrismResult;
		
		target.addition =  source.addition;
		
		
	}

	public void setArkNumber(String arkNumber) {
		
		this.arkNumber = arkNumber;
		// This left-pads with zeros to at least 5 characters. For example, "42" becomes "00042";
		// longer numbers are unchanged; null stays null. setLsmNumber does the same.
		if(arkNumber!=null)
		while(this.arkNumber.length()<5)
			this.arkNumber = "0"+this.arkNumber;
			
		
	}

	/**
	 *  Show current export status
	 * @param details message to display
	 * @param value progress, 0 -100
	 */
	void showStatus(String details, int value){
		// The status is kept in fields and displayed through a task posted with runOnUiThread, so
		// this can be called off the UI thread.
		statusMessage = details;
		statusValue = value;
		
		Log.d(TAG, "\nDetails :"+statusMessage+"\nValue : "+statusValue+"\n\n");
		
		((Activity) context).runOnUiThread(new ProgressUpdateTask(this));
	}
	
	/**
	 * Utility method to update or change some specified node with the specified XPath expression,
	 * in the {@link Document} object.
	 * @param document {@link Document} holding the node
	 * @param xPath {@link XPath} instance used to evaluate the expression
	 * @param Expression XPath expression evaluating to the node to update
	 * @param newText text content to set on the node
	 * @return true if operation succeeded, false otherwise <br>
	 *         in case of failure, {@link #errors} is filled with the texts describing
	 *         the failure
	 */
	boolean updateNode(Document document, XPath xPath,String Expression,String newText){
		boolean result = false;
		
		try  
		{
		    // XPathConstants.NODE yields only the first matching node in document order. A missing
		    // node is not an exception: it returns false and adds an error.
		    Node node = (Node) xPath.evaluate(Expression, document,
		                                               XPathConstants.NODE);
		    if(node!=null){
		    	node.setTextContent(newText);
		    	result = true;
		    }
		    else{
		    	errors.add("Node "+Expression+" not found. Unable to update it.");
		    }
		} 
		catch (XPathExpressionException e) 
		{
			errors.add("Problem updating node "+Expression);
			if(!e.getMessage().equals(""))
		    	errors.add(e.getMessage());
		    e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Utility method, it will create the specified node with specified location in the new {@link Document}
	 * @param document {@link Document} from which the node is transfered
	 * @param newDoc newDocument to which node is appended
	 * @param xPath {@link XPath} instance valid for both documents
	 * @param Expression {@link String} XPath expression evaluating to the corresponding node
	 * @param parent {@link Node} the imported node is appended to
	 * @return true if operation succeeded, false otherwise <br>
	 *         in case of failure, {@link #errors} is filled with the texts describing
	 *         the failure
	 */
	boolean appendImportedNode(Document document, Document newDoc,XPath xPath,String Expression,Node parent){
		boolean result = false;
		 try
		{
		     Node node = (Node) xPath.evaluate(Expression, document,
		                                               XPathConstants.NODE);
		     
		     if(node!=null){
		    	 // The node must be deep-imported into newDoc first, because DOM refuses to append
		    	 // a node owned by another document.
		    	 node = newDoc.importNode(node,true);
		    	 parent.appendChild(node);
		    	 result = true;
		    }
		    else{
		    	errors.add("Error creating node "+Expression);
		    }		    
		} 
		catch (XPathExpressionException e) 
		{
			e.printStackTrace();
			errors.add("Error creating node "+Expression);
			if(!e.getMessage().equals(""))
		    	errors.add(e.getMessage());
		}
		
		return result;
	}

	/**
	 * @return {@link DataSetManager#lsmNumber}
	 */
	public String getLsmId() {
		return lsmNumber;
	}

	/**
	 * @param lsmNumber {@link DataSetManager#lsmNumber}
	 */
	public void setLsmNumber(String lsmNumber) {
		this.lsmNumber = lsmNumber;
		if (lsmNumber != null)
			while (this.lsmNumber.length() < 5)
				this.lsmNumber = "0" + this.lsmNumber;
	}
	

	/**
	 * @return if class is busy
	 */
	public boolean isBusy() {
		return busy;
	}

	/**
	 * Routine to prepare for next fetch operation
	 */
	public void resetTransfers() {

		// Subjective results are reset, while the ARK and LSM measurements are only marked
		// unavailable.
		firstSubjectiveMeasurement.reset();
		secondSubjectiveMeasurement.reset();
		lsmMeasurement.setAvailable(false);
		arkData.setAvailable(false);

	}

	/**
	 * Checks the box for data to fetch
	 * @return true if data is already loaded or the box holds newer ARK or LSM files
	 */
	public boolean fetchFromServer() {

		boolean result = false;

		if (!VX55Settings.getInstance(null).isVsxLanBoxUsed())
			return result;

		synchronized (this) {
			if (busy)
				return result;
			busy = true;
		}

		// If either measurement already holds loaded data, this returns true without contacting
		// the box.
		if ((arkData != null && (arkData.isDataLoaded())) || (lsmMeasurement != null && (lsmMeasurement.isDataLoaded()))) {
			busy =false;
			ftpConnected= false;
			return true;
		}

		boolean reconnectOk = true;
		// A failed connect returns false without adding to errors.
		if (!ftpConnected) {
			ftpClient = FtpManager.getInstance(context);
			reconnectOk = ftpClient.connect(VX55Settings.getInstance(null).getBoxAddress(), "<FTP_USER>", "<FTP_PASSWORD>", VX55Settings.getInstance(null).getBoxPort());

			if (reconnectOk)
				ftpConnected = true;
			else {
				ftpConnected = false;
				busy = false;
				return false;
			}
		}

		// ARK is checked before LSM, and the first newer file ends the check. The connection is
		// closed on every exit taken after connecting.
		if (VX55Settings.getInstance(null).isArkDataUsed()) {
			String arkNo = VX55Settings.getInstance(null).isMultiMode() ? arkNumber
							: null;
			if (ftpClient.hasNewerFile("ARK", arkData, arkNo)) {
				ftpConnected = false;
				ftpClient.disconnect();
				busy = false;
				return true;
			}
		}

		if (VX55Settings.getInstance(null).isLsmDataUsed()) {
			String lsmNo = VX55Settings.getInstance(null).isMultiMode() ? lsmNumber
							: null;
			if (ftpClient.hasNewerFile("LSM", lsmMeasurement, lsmNo)) {
				ftpConnected = false;
				ftpClient.disconnect();
				busy = false;
				return true;
			}
		}

		busy = false;
		ftpConnected = false;
		ftpClient.disconnect();

		return false;
	}

	/**
	 * This method will export eventual memory database to xml after current
	 * context settings are applied to it
	 * 
	 * @exception {@link IOException} exception on IO operations
	 */
	public void exportXml() throws IOException {
		
		// These are read before the LAN box check, so they are evaluated even when the method
		// returns at once.
		boolean hasPreviousLsm = VX55Settings.getInstance(null).isPreviousLSM();
		boolean hasPreviousArk = VX55Settings.getInstance(null).isPreviousArk();
		String vx55Id =  VX55Settings.getInstance(null).getVx55Id();
		
		boolean result = true;
		
		if(!VX55Settings.getInstance(null).isVsxLanBoxUsed())
			return ;
		
		synchronized (this) {
			while(busy);
			busy  = true;
		}
		
		String patientNumber = "";
		showStatus("Initializing ... ", 0);
		errors.clear();
		
		// Preparing XML Document
    	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Document document = null;
        XPath xPath = null;
        DOMSource domSource;
        
        try {
            document = factory.newDocumentBuilder().newDocument();
            xPath = XPathFactory.newInstance().newXPath();
        }
        catch (ParserConfigurationException e) { e.printStackTrace(); return;}
        
        // The patient number comes from ARK first and falls back to LSM. With fromLan set, the
        // isPrevious flags decide; otherwise the isAvailable flags do. If neither source applies,
        // patientNumber stays "" and the file name starts with "00001".
        if( ( !fromLan && arkData.isAvailable()) ||  (fromLan && hasPreviousArk)){
        	patientNumber  = arkData.measurementId;
        }
        else if( ( !fromLan && lsmMeasurement.isAvailable()) ||  (fromLan && hasPreviousLsm)){
        	patientNumber  = lsmMeasurement.measurementId;
        }
        
        // The root and optometry elements reproduce the source documents' paths, so the same XPath
        // expressions resolve in both.
        Element root = document.createElement("optic");
        document.appendChild(root);
        
        Element optometryNode = document.createElement("optometry");
        root.appendChild(optometryNode);
        
        Element companyNode = document.createElement("compagny");
        companyNode.appendChild(document.createTextNode(" "));
        optometryNode.appendChild(companyNode);

        Element modelNode = document.createElement("model_name");
        modelNode.appendChild(document.createTextNode("VX55"));
        optometryNode.appendChild(modelNode);

        Element serialNode = document.createElement("machine_no");
        serialNode.appendChild(document.createTextNode(vx55Id));
        optometryNode.appendChild(serialNode);
        
        Element versionNode = document.createElement("version");
        versionNode.appendChild(document.createTextNode(" "));
        optometryNode.appendChild(versionNode);
        
        Element dateNode = document.createElement("date");
        dateNode.appendChild(document.createTextNode( DateFormat.format("yyyy-MM-dd", new java.util.Date()).toString()));
        optometryNode.appendChild(dateNode);
        
        Element timeNode = document.createElement("time");
        timeNode.appendChild(document.createTextNode( DateFormat.format("HH:mm:ss", new java.util.Date()).toString()));
        optometryNode.appendChild(timeNode);
        
        // Append patient section
         String currentExpression = "/optic/optometry/patient";
         // Exporting records which sections went into this file; the re-send of the memorised
         // exam reads these flags (isPreviousArk, isPreviousLSM).
         if( ( !fromLan && arkData.isAvailable()) ||  (fromLan && hasPreviousArk)){
        	 VX55Settings.getInstance(null).setPreviousArk(true);
        	 showStatus("Creating Patient section ... ",10);
        	 result &= appendImportedNode(arkData.getDocument(),document,xPath,currentExpression,optometryNode);
        	 
        	 // append objective section
        	 currentExpression = "/optic/optometry/objective_mesurement";
        	 showStatus("Creating Ark section ... ",15);
        	 result&=appendImportedNode(arkData.getDocument(),document,xPath,currentExpression,optometryNode);
         }
         else if( ( !fromLan && lsmMeasurement.isAvailable()) ||  (fromLan && hasPreviousLsm)){
        	 VX55Settings.getInstance(null).setPreviousArk(false);
        	 showStatus("Creating Patient section ... ",10);
        	 result&=appendImportedNode(lsmMeasurement.getDocument(),document,xPath,currentExpression,optometryNode);
         }
         else
        	 VX55Settings.getInstance(null).setPreviousArk(false);
       
       // append subjective(VX5) section
       currentExpression = "/optic/optometry/subjective_mesurement";
       showStatus("Creating VX55 section ... ",20);
       // The subjective section is always copied from finalData. The updateNode calls below
       // need it in the new document; if it is absent, each update fails and adds a "not found"
       // error.
       result&=appendImportedNode(finalData.getDocument(),document,xPath,currentExpression,optometryNode);
       
       // append LSM measurement section
       if((!fromLan  && lsmMeasurement.isAvailable() ) || (fromLan && hasPreviousLsm) ){
    	   VX55Settings.getInstance(null).setPreviousLSM(true);
    	   currentExpression = "/optic/optometry/LSM_mesurement";
    	   showStatus("Creating LSM section ... ",25);
    	   result&=appendImportedNode(lsmMeasurement.getDocument(),document,xPath,currentExpression,optometryNode);
      }
       else
    	   VX55Settings.getInstance(null).setPreviousLSM(false);
       
    	   showStatus("Updating VX55 section ... ",30);
    	   // Each field update advances the progress by 2, from 30 to 58.
    	   result&=updateNode(document,xPath,"/optic/optometry/subjective_mesurement/measure_REF/ref_right/far_vision/half_far_pupil_distance",Float.toString(finalData.pupilDistanceRight));  
           showStatus("Updating VX55 section ... ",32);
     	   result&=updateNode(document,xPath,"/optic/optometry/subjective_mesurement/measure_REF/ref_right/far_vision/sphere",Float.toString(finalData.sphereRight));  
     	  showStatus("Updating VX55 section ... ",34);
    	   result&=updateNode(document,xPath,"/optic/optometry/subjective_mesurement/measure_REF/ref_right/far_vision/cylinder",Float.toString(finalData.cylinderRight));  
    	   showStatus("Updating VX55 section ... ",36);
    	   // The axis is truncated, not rounded. For example, 87.9 is written as "87".
    	   result&=updateNode(document,xPath,"/optic/optometry/subjective_mesurement/measure_REF/ref_right/far_vision/axis",Integer.toString((int)finalData.axisRight));  
     	  showStatus("Updating VX55 section ... ",38);
     	   result&=updateNode(document,xPath,"/optic/optometry/subjective_mesurement/measure_REF/ref_right/far_vision/prism/polar/base",Float.toString(finalData.leftPrismBase));  
     	  showStatus("Updating VX55 section ... ",40);
     	   result&=updateNode(document,xPath,"/optic/optometry/subjective_mesurement/measure_REF/ref_right/far_vision/prism/polar/resulting_prism",Float.toString(finalData.leftPrismResult));
     	  showStatus("Updating VX55 section ... ",42);
     	   result&=updateNode(document,xPath,"/optic/optometry/subjective_mesurement/measure_REF/ref_right/near_vision/addition",Float.toString(finalData.addition));  
    	 showStatus("Updating VX55 section ... ",44);
     	  result&=updateNode(document,xPath,"/optic/optometry/subjective_mesurement/measure_REF/ref_left/far_vision/half_far_pupil_distance",Float.toString(finalData.pupilDistanceLeft));  
     	 showStatus("Updating VX55 section ... ",46);
    	   result&=updateNode(document,xPath,"/optic/optometry/subjective_mesurement/measure_REF/ref_left/far_vision/sphere",Float.toString(finalData.sphereLeft));  
    	 showStatus("Updating VX55 section ... ",48);
    	   result&=updateNode(document,xPath,"/optic/optometry/subjective_mesurement/measure_REF/ref_left/far_vision/cylinder",Float.toString(finalData.cylinderLeft));  
    	 showStatus("Updating VX55 section ... ",50);
    	   result&=updateNode(document,xPath,"/optic/optometry/subjective_mesurement/measure_REF/ref_left/far_vision/axis",Integer.toString((int)finalData.axisLeft));  
     	showStatus("Updating VX55 section ... ",52);
     	  result&=updateNode(document,xPath,"/optic/optometry/subjective_mesurement/measure_REF/ref_left/far_vision/prism/polar/base",Float.toString(finalData.rightPrismBase));  
     	showStatus("Updating VX55 section ... ",54);
    	   result&=updateNode(document,xPath,"/optic/optometry/subjective_mesurement/measure_REF/ref_left/far_vision/prism/polar/resulting_prism",Float.toString(finalData.rightPrismResult));  
    	showStatus("Updating VX55 section ... ",56);
    	   result&=updateNode(document,xPath,"/optic/optometry/subjective_mesurement/measure_REF/ref_left/near_vision/addition",Float.toString(finalData.addition));
    	showStatus("Updating VX55 section ... ",58);
    	   result&=updateNode(document,xPath,"/optic/optometry/subjective_mesurement/measure_VA/REF/VA_bino/far_vision",VX55Settings.getInstance(null).getFragment().binocularAcuity.getValue().toString());  
    	   result&=updateNode(document,xPath,"/optic/optometry/subjective_mesurement/measure_VA/REF/VA_left/far_vision",VX55Settings.getInstance(null).getFragment().leftAcuity.getValue().toString());
    	   result&=updateNode(document,xPath,"/optic/optometry/subjective_mesurement/measure_VA/REF/VA_right/far_vision",VX55Settings.getInstance(null).getFragment().rightAcuity.getValue().toString());
    	   
    	InputStream inputStream = null;
    	ByteArrayOutputStream outStream =  new ByteArrayOutputStream();
    	
    	domSource = new DOMSource(document);
        StreamResult streamResult = new StreamResult(outStream);
        
        Transformer transformer = null;
        
        showStatus("Preparing export ... ",70);
    	// serialize the document into memory
		 try 
		 {
			 // Transformer failures are only printed. The method then carries on with whatever
			 // outStream holds, possibly nothing.
			 transformer = TransformerFactory.newInstance().newTransformer();
			 transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			 // This Apache-specific property sets the indent to 4 spaces. The line-break restoring
			 // in the fromLan branch matches that indent.
			 transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
		     transformer.transform(domSource, streamResult); 
		     
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			
			e.printStackTrace();
		} catch (TransformerFactoryConfigurationError e) {
			
			e.printStackTrace();
		}
		 
		 // A readLine loop drops the line terminators, so the exam stored as previous holds the
		 // whole XML on one line. The upload itself still sends the indented bytes from outStream.
		 if(!fromLan){
		 
			 ByteArrayInputStream  data = new ByteArrayInputStream(outStream.toByteArray());
			 StringBuilder text = new StringBuilder(); 
			    BufferedReader reader = null;
			    InputStreamReader streamReader = null;
			    try {
			         streamReader = new InputStreamReader(data);
			        reader = new BufferedReader(streamReader);
			        String line;

			        while ((line = reader.readLine()) != null) {
			            text.append(line);
			        }
			    } catch (IOException e) {
			        System.out.println("IO Exception occurred");
			        e.printStackTrace();
			    } finally {
			        streamReader.close();
			        reader.close();
			    }
			 
			 VX55Settings.getInstance(null).setPreviousExam(text.toString());
			 inputStream = new ByteArrayInputStream(outStream.toByteArray());
			 SystemClock.sleep(100);
			 SystemClock.sleep(100);
		 }
		 // Reuse the previously saved exam XML, with line breaks restored
		 else{
			 
			 String xmlData = VX55Settings.getInstance(null).getPreviousExam();
			 xmlData = xmlData.replaceAll(">\t", ">\r\n\t");
			 xmlData = xmlData.replaceAll(">    ", ">\r\n    ");
			 xmlData = xmlData.replaceAll("></optic", ">\r\n</optic");
			 
			 inputStream = new ByteArrayInputStream( xmlData.getBytes("UTF-8") );
		 }
		 
		// Upload the XML to the FTP box
		if(inputStream!=null){
			showStatus("Connecting to FTP ... ",80);
			boolean reconnectOk = true;
			if (!ftpConnected) {
				ftpClient = FtpManager.getInstance(context);
				reconnectOk = ftpClient.connect(VX55Settings.getInstance(null).getBoxAddress(), "<FTP_USER>", "<FTP_PASSWORD>", VX55Settings.getInstance(null).getBoxPort());
				result &= reconnectOk;

				if (reconnectOk)
					ftpConnected = true;
				else
					 ftpConnected = false;
			}
			
			// On a failed connect, result was already made false above, and only the error texts
			// are added here.
			if(reconnectOk){
				
				String fileNameId = "_VX55_";
				
				if(VX55Settings.getInstance(null).isUseAkr())
					fileNameId = "_APH400_";
				
				showStatus("Uploading file to FTP ... ",90);
				String fileName = "";
				
				// The file name is patient number, timestamp, device tag and suffix. For example:
				// "00042_yyyyMMdd_HHmmss_VX55_01.xml". The suffix is the VX55 id in multi mode and
				// "01" otherwise.
				if(patientNumber.equals(""))
					fileName = "00001_"+DateFormat.format("yyyyMMdd_HHmmss", new java.util.Date()).toString()+fileNameId+(VX55Settings.getInstance(null).isMultiMode()   ?   VX55Settings.getInstance(null).getVx55Id() : "01") +".xml";
					else
					fileName = patientNumber +"_"+ DateFormat.format("yyyyMMdd_HHmmss", new java.util.Date()).toString()+fileNameId+(VX55Settings.getInstance(null).isMultiMode()?   VX55Settings.getInstance(null).getVx55Id() : "01") +".xml"; 
					
				
				if(!ftpClient.uploadFile(inputStream,fileName)){
					result = false;
					errors.add("Problem sending file to FTP");
					String message = ftpClient.getErrorMessage();
					if(message!=null &&  !message.equals(""))
						errors.add(message);
				}
			}
			else {
				errors.add("Problem connecting to FTP");
				String message = ftpClient.getErrorMessage();
				if(message!=null &&  !message.equals(""))
					errors.add(message);
			}
			
			
		}
		else{
			errors.add("Problem creating inputStream");
			result = false;
		}
		
		
		showStatus("Done.",100);
	   	
		SystemClock.sleep(100);
		SystemClock.sleep(100);
		SystemClock.sleep(100);
		// The dialog is nulled so the next startRetrieve creates and shows a fresh one.
		progressDialog.dismiss();
		progressDialog = null;
		ftpConnected = false;
		ftpClient.disconnect();
		
		busy = false;
	   // On failure, the error report is launched on the UI thread. Only a fully successful export
	   // notifies the fragment.
	   if(!result)
		   ((Activity) context).runOnUiThread(new ReportLauncher(this) );
	   else if( fragment != null)
		   fragment.onExportDone(fromLan);
		 
	}
	

}
