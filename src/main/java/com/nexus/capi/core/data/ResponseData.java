/*
 * Groups a response's result codes, a RecordSet and lists of agents and previous messages. The
 * constructor zeroes fcode and scode and starts both lists empty.
 */
package com.nexus.capi.core.data;

import java.util.ArrayList;

public class ResponseData {

	public int result				= 0;
	public int invoke				= 0;
	public int fcode;
	public int scode;
	public int rcount				= 0;
	
	public RecordSet rs				= new RecordSet();
	public ArrayList<Agent> agents;
	public ArrayList<RequestPrevMsg> prevmsgs;

    public ResponseData() {

        fcode = 0;
        scode = 0;
        agents = new ArrayList<Agent>();
        prevmsgs = new ArrayList<RequestPrevMsg>();
    }
	
	
	public void print() {

	}

}
