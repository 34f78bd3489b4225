/*
 * Collects string values in a ConcurrentHashMap keyed by an int sequence, filled either directly
 * or from a Stream's result and attachment data. All reads go to the live map that record()
 * returns.
 */
package com.nexus.capi.core.data;

import com.nexus.capi.core.socket.Stream;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RecordSet {

    private String service;
    private String mime;
    
    private Map<Integer,String> record = new ConcurrentHashMap<Integer,String>();
    
    public Map<Integer,String> record() {
    	return this.record;
    }
    
    /**
     * A null stream is ignored. Otherwise stream_get_result() becomes the key, so a repeated
     * result overwrites the earlier entry.
     */
    public void encode(Stream stream) {
    	if( stream != null )
    		this.encode(stream.stream_get_result(), stream.stream_read_attach().data);
    }
    
    /**
     * ConcurrentHashMap rejects null values, so passing null here throws NullPointerException.
     */
    public void encode(int seq, String val) {
    	
    	this.record().put( seq, val );
    	
    }
    
	public int size() {
		return this.record().size();
	}

	public boolean isEmpty() {
		return this.record().isEmpty();
	}
	
	public String get(int index) {
		return this.record().get(index);
	}
	
	public boolean containsValue(String value) {
		return this.record().containsValue(value);
	}

}
