package com.cylenor.net.network;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Per-connection state, each field held in its own atomic so single reads and writes from
 * different threads need no lock; updates spanning several fields are not atomic together.
 */
public class BaseConnectionData {
	
	protected AtomicReference<BaseConnectionManager> m_ConnectionManager = new AtomicReference<BaseConnectionManager>(null);
	protected AtomicBoolean m_IsClosed = new AtomicBoolean(false);
	protected AtomicBoolean m_IsClosedAndNotified = new AtomicBoolean(false);
	protected AtomicBoolean m_IsConnectionNumberSet = new AtomicBoolean(false);
	protected AtomicBoolean m_DefinedFormat = new AtomicBoolean(false);
	/**
	 * XML is reported until setFormat fixes the format.
	 */
	protected AtomicBoolean m_UseXMLFormat = new AtomicBoolean(true);
	protected AtomicBoolean m_TimeoutIndicatesClosed = new AtomicBoolean(false);
	protected AtomicReference<CloseInfo> m_ReasonClosed = new AtomicReference<CloseInfo>(null);
	protected AtomicReference<Object> m_UserObject = new AtomicReference<Object>(null);
	protected AtomicReference<Role> m_Role = new AtomicReference<Role>(Role.kNone);
	protected AtomicReference<CloseInfo> m_DelayedClose = new AtomicReference<CloseInfo>(null);
	
	
	/**
	 * Are we interreting connection issues like timeouts / TCP issues as a
	 * sign of the other end dropping the connection / going down
	 * 
	 * @param pMode - whether should interpret as indicating connection closed
	 *            (if true)
	 */
	public void setTimeoutIndicatesClosed(final boolean pMode) {
		m_TimeoutIndicatesClosed.set(pMode);
	}

	/**
	 * Are we interpereting connection issues like timeouts / TCP issues as a
	 * sign of the other end dropping the connection / going down
	 * 
	 * @return true if timeout should indicate closed connection
	 */
	public boolean getTimeoutIndicatesClosed() {
		return m_TimeoutIndicatesClosed.get();
	}

	public boolean isClosed() {
		return m_IsClosed.get();
	}

	public boolean isClosedAndNotified() {
		return m_IsClosedAndNotified.get();
	}

	public void setRole(final Role pRole) {
		m_Role.set(pRole);
	}

	public Role getRole() {
		return m_Role.get();
	}

	public void setDelayedClose(CloseInfo closeInfo) {
		m_DelayedClose.set(closeInfo);
		// Also overwrites the close reason, so a later setIfNotClosed keeps this one.
		m_ReasonClosed.set(closeInfo);
	}

	public boolean isDelayedClosing() {
		return m_DelayedClose.get() != null;
	}

	public CloseInfo getDelayedClose() {
		return m_DelayedClose.get();

	}

	public void setUserObject(Object pObject) {
		m_UserObject.set(pObject);
	}

	public Object getUserObject() {
		return m_UserObject.get();
	}

	public BaseConnectionManager getConnectionManager() {
		return m_ConnectionManager.get();
	}

	public void setConnectionManager(BaseConnectionManager pConnManager) {
		m_ConnectionManager.set(pConnManager);
	}

	/**
	 * Sets the format of the packet delivery service for the socket. Once set,
	 * switching to the other format fails.
	 * 
	 * @param pUseXMLFormat if true XML format, otherwise binary format
	 * @throws IOException
	 */
	public void setFormat(boolean pUseXMLFormat) throws IOException {
		// The first call fixes the format; repeating the same value does nothing, and the other
		// value throws.
		if (m_DefinedFormat.get()) {
			if (m_UseXMLFormat.get() != pUseXMLFormat) {
				throw new IOException("Messages started in one format, then switched");
			}
		} else {
			m_DefinedFormat.set(true);
			m_UseXMLFormat.set(pUseXMLFormat);

		}
	}

	/**
	 * Is the connection format XML (true) or binary (false)
	 * 
	 * @return use XML format
	 */
	public boolean useXMLFormat() {
		return m_UseXMLFormat.get();
	}
	
	public boolean setIfNotClosed(final CloseInfo pCloseInfo) {
		// Returns the previous flag: false for the first caller, true afterwards. The reason is
		// recorded only if none exists, so the first one (or the delayed one) wins.
		final boolean alreadyClosed = m_IsClosed.getAndSet(true);
		m_ReasonClosed.compareAndSet(null, pCloseInfo);
		return alreadyClosed;
	}
	
	public void setClosedAndNotified() {
		m_IsClosedAndNotified.set(true);
	}
	
	
	/**
	 * Returns why the connection was closed, or null if no reason has been
	 * recorded.
	 * 
	 * @return information about why connection is closed
	 */
	public CloseInfo getReasonClosed() {
		return m_ReasonClosed.get();
	}
	
	

}
