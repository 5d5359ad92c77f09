/*
 * Holds one Windows event-log record as a data model. The analyzer keeps a record only when its
 * log name matches its own log, then takes its record number as the last one read. It also copies
 * the record's id, source, type and message into an event-source record.
 */
package data.sys.log.eventlog;

import com.tektools.datamodel.DataModel;
import com.tektools.datamodel.TekObject;
import com.tektools.datamodel.dmo.log.eventlog.EventLogRecordDO;

public class WinEventLogRecordDO extends EventLogRecordDO
	implements TekObject
{	
	private static final long serialVersionUID = 4725953054262043200L;

	/**
	 * The analyzer's preprocess calls equals on this value, so it must be non-null for any record
	 * that reaches that method.
	 */
	private String log_name;
	/**
	 * Position within the event-log file; the analyzer saves the latest one it handles and writes
	 * it out at end of data.
	 */
	private long rec_num;
	/**
	 * Id, type and source are copied as they are into the event-source record built for each
	 * incoming record.
	 */
	private long event_id;
	private String event_type;
	private String event_source;
	private String user;
	/**
	 * Becomes the description of that event-source record.
	 */
	private String event_msg;
	private long time_gen;
	private long time_writ;
	private String computer_name;
	private String system_time_gen;
	private String system_time_writ;
		
	/* CONSTRUCTOR NOT NECESSARY */
	
	public DataModel populateFrom(TekObject obj){

		DataModel retVal = null;
		// Fills this object from obj through the inherited populate, passing true, and returns
		// what populate returns.
		retVal = populate(true, obj);
		return retVal;
	}//end method(),,

	/**
	 * Returns the key-string that can be used for this class
	 */
	public String getKey(){
		
		// The key is the record number alone as text: record 42 gives "42", and the log name plays
		// no part.
		return "" + rec_num;
	}


	public String getLog_name() {
		return log_name;
	}


	public void setLog_name(String log_name) {
		this.log_name = log_name;
	}


	public String getComputer_name() {
		return computer_name;
	}


	public void setComputer_name(String computer_name) {
		this.computer_name = computer_name;
	}


	public long getEvent_id() {
		return event_id;
	}


	public void setEvent_id(long event_id) {
		this.event_id = event_id;
	}


	public String getEvent_msg() {
		return event_msg;
	}


	public void setEvent_msg(String event_msg) {
		this.event_msg = event_msg;
	}


	public String getEvent_source() {
		return event_source;
	}


	public void setEvent_source(String event_source) {
		this.event_source = event_source;
	}


	public String getEvent_type() {
		return event_type;
	}


	public void setEvent_type(String event_type) {
		this.event_type = event_type;
	}


	public long getRec_num() {
		return rec_num;
	}


	public void setRec_num(long rec_num) {
		this.rec_num = rec_num;
	}


	public String getSystem_time_gen() {
		return system_time_gen;
	}


	public void setSystem_time_gen(String system_time_gen) {
		this.system_time_gen = system_time_gen;
	}


	public String getSystem_time_writ() {
		return system_time_writ;
	}


	public void setSystem_time_writ(String system_time_writ) {
		this.system_time_writ = system_time_writ;
	}


	public long getTime_gen() {
		return time_gen;
	}


	public void setTime_gen(long time_gen) {
		this.time_gen = time_gen;
	}


	public long getTime_writ() {
		return time_writ;
	}


	public void setTime_writ(long time_writ) {
		this.time_writ = time_writ;
	}


	public String getUser() {
		return user;
	}


	public void setUser(String user) {
		this.user = user;
	}
	



}//end class(),.
