/*
 * Drives the conversion phase of a DocumentSession: it creates the converter and waits until
 * extraction reports finish. It then runs convert with the session's writer, cancelling the
 * converter first if extraction was cancelled or failed.
 */
package com.lanrobex.office.powerpoint;

final class ExtractRunnable implements Runnable {
	
	final DocumentSession session;

	private ExtractRunnable(DocumentSession session) {
		this.session = session;
	}

	/**
	 * The byte argument is ignored.
	 */
	ExtractRunnable(DocumentSession session, byte unused) {
		this(session);
	}
	
	public void run() {
		session.converter = session.extractor.createConverter();
		session.converter.setListener(session);
		synchronized (session.lock) {
			session.state |= 0x20;
		}
		// wait until extraction has finished
		while(true)
		{
			// The flag is checked while holding the extract lock, which onExtractFinish must take
			// to notify, so a finish that lands between the check and the wait cannot be missed.
			synchronized (session.pptContext.getExtractLock()) {
				synchronized (session.lock) {
					if ((session.state & DocumentSession.SYNCH_PARSEFINISH) == DocumentSession.SYNCH_PARSEFINISH) {
						break;
					}
				}
				try {
					session.pptContext.getExtractLock().wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		boolean isOk = false;
		synchronized (session.lock) {
			if ((session.state & DocumentSession.SYNCH_EXTRACTCANCEL) == DocumentSession.SYNCH_EXTRACTCANCEL) {
				isOk = false;
			} else if ((session.state & DocumentSession.SYNCH_PARSEEXCEPTION) == DocumentSession.SYNCH_PARSEEXCEPTION) {
				isOk = false;
			} else {
				isOk = true;
			}
		}
		if (!isOk) {
			session.converter.cancel();
		}
		session.converter.convert(ConvertSettings.create(session.pptContext),session.documentWriter);
	}
}
