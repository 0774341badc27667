package com.pellatec.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TCP client under ClientConnect. Connecting, sending and closing run in order on one background
 * thread, so the main thread never touches the network; a reader thread hands each received chunk
 * to the ReceiverListener. Text is sent in GB2312.
 */
public abstract class TcpSocketIo {
	private String mIp = "";
	private int mPort;
	private ConnectListener mConnectListener;
	private ReceiverListener mReceiverListener;
	private Socket mSocket;
	private final ExecutorService mSender = Executors.newSingleThreadExecutor();

	public void setIp(String strIp) {
		mIp = strIp;
	}

	public void setPort(int nPort) {
		mPort = nPort;
	}

	public void regConnectListener(ConnectListener listener) {
		mConnectListener = listener;
	}

	public void regIoListener(ReceiverListener listener) {
		mReceiverListener = listener;
	}

	/**
	 * Closes any open link, then connects to the ip and port set; the outcome goes to
	 * OnConnectCallBack.
	 */
	public void connect() {
		final String strIp = mIp;
		final int nPort = mPort;
		mSender.execute(new Runnable() {
			@Override
			public void run() {
				close();
				Socket socket = new Socket();
				try {
					socket.connect(new InetSocketAddress(strIp, nPort), 5000);
				} catch (IOException | IllegalArgumentException e) {
					mConnectListener.OnConnectCallBack(false);
					return;
				}
				synchronized (TcpSocketIo.this) {
					mSocket = socket;
				}
				startReader(socket);
				mConnectListener.OnConnectCallBack(true);
			}
		});
	}

	private void startReader(final Socket socket) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[4096];
				try {
					InputStream in = socket.getInputStream();
					int nRead;
					while ((nRead = in.read(buffer)) > 0) {
						mReceiverListener.OnReceiverCallBack(nRead, buffer);
					}
				} catch (IOException e) {
				}
				// The server closed the link, or disConnect did, in which case this does nothing.
				synchronized (TcpSocketIo.this) {
					if (mSocket != socket) return;
				}
				disConnect();
			}
		}, "TcpSocketIo-reader").start();
	}

	/**
	 * Queues the text behind earlier sends; false when no link is open.
	 */
	public synchronized boolean sendData(final String strData) {
		final Socket socket = mSocket;
		if (socket == null) {
			return false;
		}
		mSender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					socket.getOutputStream().write(strData.getBytes("GB2312"));
				} catch (IOException e) {
				}
			}
		});
		return true;
	}

	/**
	 * Closes the link and reports OnDisConnectCallBack; does nothing when no link is open.
	 */
	public void disConnect() {
		if (close()) {
			mConnectListener.OnDisConnectCallBack();
		}
	}

	private synchronized boolean close() {
		if (mSocket == null) {
			return false;
		}
		try {
			mSocket.close();
		} catch (IOException e) {
		}
		mSocket = null;
		return true;
	}
}
