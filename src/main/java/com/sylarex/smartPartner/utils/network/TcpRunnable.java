/*
 * Sends one request over a new TCP connection, collects the reply until a length-prefixed frame is
 * complete, and passes the frame body on. run calls equitUpload, which connects through
 * buildConnect, writes with senddata, then calls acceptdata in a loop. acceptdata appends to
 * dataList and sets readComplete, the flag that ends the loop. The fields carry this state between
 * the calls, and nothing resets readComplete or dataList, so reading happens on the first run
 * only.
 */
package com.sylarex.smartPartner.utils.network;

import com.sylarex.openSystemSdk.data.GlobalVars;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;

public class TcpRunnable implements Runnable {
    private Socket connectSocket;
    private boolean isSuccess = false;
    private byte[] sendData;
    private String serverIp;
    private short serverPort;
    /**
     * Set when a frame is complete, when the stream ends, when a read fails, or when the socket is
     * found closed.
     */
    private boolean readComplete;
    private InputStream iStream;
    private OutputStream out;
    private ArrayList<Byte> dataList = new ArrayList<>();

    public TcpRunnable(byte[] sendData, String ip, short port) {
        this.sendData = sendData;
        this.serverIp = ip;
        this.serverPort = port;
    }

    @Override
    public void run() {
        equitUpload();
    }

    private void equitUpload() {
        buildConnect();
        if (isSuccess) {
            senddata(sendData, connectSocket);
            // This loop spins without sleeping until a full frame arrives, the stream ends, a read
            // fails or the socket closes.
            while (!readComplete) {
                if (!connectSocket.isClosed()) {
                    acceptdata(connectSocket);
                } else {
                    readComplete = true;
                }
            }
            close();
            // buff holds the whole reply, and finalBuff takes everything after the header, so with
            // a declared length of 5 and 14 bytes received it gets 7 bytes.
            int length=dataList.size();
            byte[] buff=new byte[length];
            for (int i=0;i<length;i++){
                buff[i]=dataList.get(i);
            }
            // The reply carries a 7-byte header: bytes 3 to 6 hold the body length, big-endian.
            // finalBuff holds only the body, and that is what gets passed on.
            if(length>=7){
                byte[] finalBuff=new byte[length-7];
                System.arraycopy(buff,7,finalBuff,0,length-7);
                GlobalVars.soLib.homeHandle.homeRecvTCPJSONData(finalBuff);
            }

        }
    }

    /**
     * Renders each byte as two lowercase hex digits with a leading space: {0x0A, 0xFF} gives ' 0a
     * ff'.
     */
    private String byte2hex(byte[] buffer) {
        String h = "";
        for (int i = 0; i < buffer.length; i++) {
            String temp = Integer.toHexString(buffer[i] & 0xFF);
            if (temp.length() == 1) {
                temp = "0" + temp;
            }
            h = h + " " + temp;
        }
        return h;
    }

    /**
     * The Socket constructor either connects or throws, so a refused or unreachable server lands
     * in the IOException branch with isSuccess false. The sleep-and-retry branch runs only if a
     * returned socket still reports not connected.
     */
    public void buildConnect() {
        try {
            connectSocket = new Socket(serverIp, serverPort);
            // A read that blocks for more than 10 seconds throws SocketTimeoutException.
            // acceptdata catches it and marks the read complete, which ends the loop in equitUpload.
            connectSocket.setSoTimeout(10 * 1000);
            if (connectSocket.isConnected() && !connectSocket.isClosed()) {
                isSuccess = true;
            } else {
                try {
                    Thread.sleep(1000);
                    connectSocket = new Socket(serverIp, serverPort);
                    if (connectSocket.isConnected() && !connectSocket.isClosed()) {
                        isSuccess = true;
                    } else {
                        isSuccess = false;
                    }
                } catch (InterruptedException e) {
                    isSuccess = false;
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            isSuccess = false;
            e.printStackTrace();
        }
    }


    /**
     * Writes the whole request in one call while holding the instance lock. When the socket is
     * already closed nothing is written, and an IOException is only printed, so equitUpload still
     * goes on to read.
     */
    public void senddata(byte[] sendData, Socket connectSocket) {
        synchronized (this) {
            try {
                if (connectSocket.isClosed()) {
                    connectSocket.close();
                } else {
                    out = connectSocket.getOutputStream();
                    out.write(sendData);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the streams before the socket, and each step catches its own IOException so one
     * failure does not skip the later steps.
     */
    private void close() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (iStream != null) {
            try {
                iStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (connectSocket.isInputShutdown()) {
            try {
                connectSocket.shutdownInput();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (connectSocket.isOutputShutdown()) {
            try {
                connectSocket.shutdownOutput();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (connectSocket.isConnected()) {
            try {
                connectSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Each call blocks for one byte, then takes whatever available() reports in one further read,
     * so a frame may need several calls. equitUpload does not use the returned chunk, which may be
     * null.
     */
    public byte[] acceptdata(Socket connectSocket) {
        byte[] readBuf = null;
        try {
            if (!connectSocket.isConnected() || connectSocket.isInputShutdown()) {
                isSuccess = false;
            } else {
                if (iStream == null) {
                    iStream = connectSocket.getInputStream();
                }
                int i = iStream.read();
                if (i != -1) {
                    dataList.add((byte) i);
                    int len = iStream.available();
                    // When nothing follows the first byte, only that byte is added before the
                    // completeness check.
                    if (len > 0) {
                        readBuf = new byte[len];
                        iStream.read(readBuf);
                        isSuccess = true;
                        for (int j = 0; j < len; j++) {
                            byte data = readBuf[j];
                            dataList.add(data);
                        }
                    }
                    // Decoding waits for more than seven bytes, so a reply of only the seven
                    // header bytes never completes here; it ends through end of stream, the read
                    // timeout or an error.
                    if (dataList.size() > 7) {
                        byte[] sizeData={dataList.get(3),dataList.get(4),dataList.get(5),dataList.get(6)};
                        // Example: bytes 3 to 6 of 00 00 01 2C give 300, so the frame is complete
                        // once 307 bytes are held.
                        int lenResult=(sizeData[0]&0xff)<<24
                                | (sizeData[1] & 0xff)<<16
                                | (sizeData[2] & 0xff)<<8
                                | (sizeData[3] & 0xff);
                        // The long cast keeps lenResult + 7 from overflowing int for lengths near
                        // Integer.MAX_VALUE. A length with its top bit set decodes as negative and
                        // counts as complete at once.
                        if ((long) lenResult + 7 <= dataList.size()) {
                            readComplete = true;
                        }
                    }
                } else {
                    readComplete = true;
                }
            }
        } catch (IOException e) {
            readComplete = true;
            e.printStackTrace();
        }
        return readBuf;
    }


}
