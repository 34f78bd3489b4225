/*
 * Reads framed messages from a socket input stream on its own thread and queues finished frames as
 * byte arrays for Capacity to take with getBuffer. Each frame begins with a type byte: run answers
 * heartbeats itself on the heartbeat stream, skips some fixed-length frames, and reads
 * length-prefixed frames into one reusable buffer, decrypting cipher frames. The loop ends at end
 * of stream, on an invalid length or on any exception, and Capacity treats the end of this thread
 * as the end of the connection.
 */
package com.nexus.capi.core.socket;

import com.nexus.capi.core.def.NXDef;
import com.nexus.capi.core.log.Logger;
import com.nexus.capi.core.util.CIPHER;
import com.nexus.capi.core.util.helper.NXHelper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Receiver extends Thread
{
	private ArrayList<byte[]> datalist;
	private DataInputStream in;
	private DataOutputStream outhb;

	public Receiver(DataInputStream in, DataOutputStream outhb)
	{
		this.in = in;
		this.outhb = outhb;
		this.datalist = new ArrayList<byte[]>();
	}

	public void run()
	{
		// One buffer is reused for every frame, so addBuffer copies each finished frame before the
		// next read overwrites it.
		byte[] recvBuffer = new byte[16000];
		int readLen = 0;
		int totalLen = 0;
		int bodyLen = 0;
		Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(), "thread start");
		try
		{
			while (isAlive())
			{
				bodyLen = 0;
				readLen = 0;
				totalLen = 0;
				readLen = recvData(recvBuffer, totalLen, 1);

				if (readLen == 0)
				{
					NXHelper.sleep(1);
					continue;
				}
				else if (readLen == -1)
				{
					Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(), "error1:socket read -1" + System.getProperty("line.separator"));
					break;
				}
				else if (recvBuffer[0] == 0x63 || recvBuffer[0] == 0x62)
				{
					totalLen++;
					readLen = recvData(recvBuffer, totalLen, 4);
					continue;
				}
				else if (recvBuffer[0] == (byte)0xa4)
				{
					// heartbeat: echo it back with byte 2 set to 1
					totalLen++;
					// The reply is three bytes: the type byte, the byte read at index 1, and index
					// 2 overwritten with 1.
					readLen = recvData(recvBuffer, totalLen, 2);
					recvBuffer[2] = 0x01;
					outhb.write(recvBuffer, 0, readLen + 1);
					outhb.flush();
					continue;
				}
				else if (recvBuffer[0] == NXDef.EVENT || recvBuffer[0] == NXDef.RESPONSE || recvBuffer[0] == NXDef.CIPHER|| recvBuffer[0] == NXDef.PROGRESS)
				{
					totalLen++;
					readLen = recvData(recvBuffer, totalLen, 2);
					totalLen += readLen;
					// recvData returns 2 here unless the stream has ended and it returns -1; the
					// next pass then reads -1 again and leaves the loop.
					if (readLen != 2)
					{
						continue;
					}
					int temp;
					if (recvBuffer[2] < 0)
					{
						temp = recvBuffer[2] + 256;
					}
					else
					{
						temp = recvBuffer[2];
					}
					// The length is big-endian in bytes 1 and 2, with byte 2 taken as unsigned:
					// bytes 0x01 and 0x2C give 256 + 44 = 300. A negative byte 1 makes the length
					// negative and stops the loop, and so does any length over 15997, the room
					// left after the three header bytes.
					bodyLen = recvBuffer[1] * 256 + temp;
					if (bodyLen < 0 || bodyLen > recvBuffer.length - totalLen)
					{
						Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(), "error2:invalid body length[" + bodyLen + "]" + System.getProperty("line.separator"));
						break;
					}
					readLen = recvData(recvBuffer, totalLen, bodyLen);
					if (readLen == -1)
					{
						break;
					}
					totalLen += readLen;
					if (recvBuffer[0] == NXDef.CIPHER)
					{
						try
						{
							// Each framed message sets the shared cipher flag, on for a cipher
							// frame and off for any other, and Capacity.send reads that flag when
							// it writes.
							CIPHER.getInstance().isCipher(true);
							totalLen = CIPHER.getInstance().decrypt(totalLen, recvBuffer);
						}
						catch (Exception ex)
						{
							Logger.instance().LogExceptionMessage(Logger.LOG1, this.getClass().getSimpleName(), ex);
						}
					}
					else
					{
						CIPHER.getInstance().isCipher(false);
					}
					// This check runs after decrypt has worked on the buffer, so a cipher frame is
					// queued only if byte 0 then holds one of these types.
					if (recvBuffer[0] == NXDef.PROGRESS||recvBuffer[0] == NXDef.RESPONSE||recvBuffer[0] == NXDef.EVENT)
					{
						addBuffer(recvBuffer, totalLen);
					}

					continue;
				}
				else {
					NXHelper.sleep(1);
				}
			}
		}
		catch (Exception e)
		{
			Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(), "error3:" + e.getMessage());
		}
		Logger.instance().LogMessage(Logger.LOG1, this.getClass().getSimpleName(), "thread stop");
	}

	/**
	 * Blocks until exactly rcvLen bytes are stored from spoint onward and returns that count, or
	 * returns -1 at end of stream even after a partial read. A read timeout is thrown as an
	 * exception, which ends run.
	 */
	public int recvData(byte[] buffer, int spoint, int rcvLen) throws IOException
	{
		int len = 0;
		int totlen = 0;
		while (rcvLen > 0)
		{
			len = in.read(buffer, spoint, rcvLen);
			if (len == -1)
			{
				return len;
			}
			else if (len == 0)
			{
				NXHelper.sleep(1);
			}
			rcvLen -= len;
			spoint += len;
			totlen += len;
		}
		return totlen;
	}

	/**
	 * Returns the oldest queued frame, or null if there is none; it shares the instance lock with
	 * addBuffer.
	 */
	public synchronized byte[] getBuffer()
	{
		if (datalist.size() == 0)
		{
			return null;
		}
		else
		{
			return datalist.remove(0);
		}
	}

	private synchronized void addBuffer(byte[] btSource, int len)
	{
		byte[] buffer = new byte[len];
		System.arraycopy(btSource, 0, buffer, 0, len);
		datalist.add(buffer);
	}
}
