package data.sys.log.eventlog;

import com.tektools.datamodel.DataModel;
import com.tektools.datamodel.TekObject;

/**
 * End-of-data marker for one log; EventLogAnalyzer persists and clears its collected data when one
 * arrives with its log name.
 */
public class WinEndDataDO extends DataModel implements TekObject{
	private static final long serialVersionUID = -1392673889926522582L;

	private String log_name;
	private String end_data_str;
	
	/* No constructor necessary */

	public DataModel populateFrom(TekObject obj){

		DataModel retVal = null;
		retVal = populate(true, obj);
		return retVal;
	}//end method(),,

	/**
	 * Returns the key-string that can be used for this class
	 */
	public String getKey(){
		
		// Joins log name and data string with no separator; a null part becomes "null".
		return log_name + end_data_str;
	}

	public String getLog_name() {
		return log_name;
	}
	public void setLog_name(String log_name) {
		this.log_name = log_name;
	}
	public String getEnd_data_str() {
		return end_data_str;
	}
	public void setEnd_data_str(String end_data_str) {
		this.end_data_str = end_data_str;
	}
	
}//end class(),.
