package com.nexus.capi.core.data;

/**
 * 이전 상담 내용 요청.
 */
public class RequestPrevMsg {

    // 호번호
    public String calling;
    // 피호번호
    public String called					= "";
    // 플래그
    public int flag;
	// 메시지 시퀀스
    public int msgSeq;
	// 메시지 내용
    public String message;
    public int cid							= 0;

    /**
     * Sets every string to empty and every int to zero, so no field starts null.
     */
    public RequestPrevMsg( ) {
        this.calling            = "";
        this.flag               = 0;
        this.msgSeq             = 0;
        this.message            = "";
    }

}
