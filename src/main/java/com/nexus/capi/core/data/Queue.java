/*
 * Holds dn, wQueue and wTime; EventData.print logs only wQueue.
 */
package com.nexus.capi.core.data;

public class Queue {

    public String dn						= "";
    public int wQueue						= 0;
    public int wTime						= 0;

}
