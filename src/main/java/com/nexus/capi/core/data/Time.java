/*
 * Holds a timestamp as six short fields, filled from a Stream and rendered as a compact digit
 * string.
 */
package com.nexus.capi.core.data;

import com.nexus.capi.core.socket.Stream;

public class Time {
	public short year			= 0;
	public short month			= 0;
	public short day			= 0;
	public short hour			= 0;
	public short minute			= 0;
	public short second			= 0;
	
	/**
	 * Pads month through second to two digits but leaves year as it is. For example, month 3
	 * becomes "03" and 11 stays "11", so all-zero fields give 00000000000.
	 */
	@Override
	public String toString() {
		
		StringBuffer date = new StringBuffer();
		date.append( this.year );
		if( this.month < 10 ) date.append( "0" + this.month );
		else date.append( this.month );
		if( this.day < 10 ) date.append( "0" + this.day );
		else date.append( this.day );
		if( this.hour < 10 ) date.append( "0" + this.hour );
		else date.append( this.hour );
		if( this.minute < 10 ) date.append( "0" + this.minute );
		else date.append( this.minute );
		if( this.second < 10 ) date.append( "0" + this.second );
		else date.append( this.second );
		
		return date.toString();
	}

	/**
	 * Reads the year with stream_read_short and then month through second with stream_read_char,
	 * in this fixed order; reordering changes which value lands in which field. A null stream
	 * throws NullPointerException.
	 */
	public void encode(Stream stream) {
		this.year 		= stream.stream_read_short();
		this.month 	= stream.stream_read_char();
		this.day 		= stream.stream_read_char();
		this.hour 		= stream.stream_read_char();
		this.minute 	= stream.stream_read_char();
		this.second 	= stream.stream_read_char();
	}
	
}
