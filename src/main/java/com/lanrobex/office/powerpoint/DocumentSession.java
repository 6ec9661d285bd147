/*
 * Runs extraction and conversion of one document on a two-thread pool and reports the outcome to a
 * status listener. Progress is kept as bit flags in state, guarded by lock: each extractor and
 * converter callback ORs in its flag, and flags are never cleared. startSession submits a
 * ReadRunnable and an ExtractRunnable; the latter creates the converter and waits on the context's
 * extract lock until onExtractFinish wakes it. onConvertFinish turns the flags into one listener
 * call. endSession cancels unfinished work, waits for both tasks and deletes temporary files.
 */
package com.lanrobex.office.powerpoint;

import android.util.Log;

import com.lanrobex.office.powerpoint.convert.ConvertListener;
import com.lanrobex.office.powerpoint.convert.Converter;
import com.lanrobex.office.powerpoint.reader.AppendListener;
import com.lanrobex.office.powerpoint.reader.AppendedItem;
import com.lanrobex.office.powerpoint.reader.DocumentWriter;
import com.lanrobex.office.powerpoint.reader.ExtractListener;
import com.lanrobex.office.powerpoint.reader.Extractor;
import com.lanrobex.office.powerpoint.reader.ExtractorFactory;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DocumentSession implements ConvertListener, ExtractListener, AppendListener 
{
	/**
	 * Bit 32 has no constant here; ExtractRunnable sets it after creating the converter.
	 */
	static final int SYNCH_INIT = 1;
	static final int SYNCH_EXTRACTSTART = 2;
	static final int SYNCH_PARSEEXCEPTION = 4;
	static final int SYNCH_EXTRACTCANCEL = 8;
	static final int SYNCH_PARSEFINISH = 16;
	static final int SYNCH_CONVERTSTART = 64;
	static final int SYNCH_CONVERTEXCEPTION = 128;
	static final int SYNCH_CONVERTCANCEL = 256;
	static final int SYNCH_CONVERTFINISH = 512;
	static final int SYNCH_ENDSESSION = 1024;
	
	int state;
	Object lock;
	PPTContext pptContext;
	Extractor extractor;
	Converter converter;
	DocumentSessionStatusListener listener;
	private ExecutorService executor;
	DocumentWriter documentWriter;
	
	private Exception extractException;
	private Exception convertException;
	
	private long startTime;

	DocumentSession(PPTContext context) throws IOException 
	{
		this.pptContext = context;
		ExtractorFactory.init();
		extractor = ExtractorFactory.create(context.getDocument());
		if (extractor == null) {
			// A null extractor means no extractor accepts the document, so construction fails.
			throw new IOException(context.getMessages().getMessage(103));
		}
		extractor.setListener(this);
		documentWriter = new DocumentWriter(this.pptContext);
		documentWriter.setListener(this);

		// Two threads let both submitted tasks run at once while ExtractRunnable blocks waiting
		// for extraction.
		executor = Executors.newFixedThreadPool(2);
		lock = new Object();
		state = SYNCH_INIT;
	}
	
	public void startSession()
	{
		synchronized (lock) {
			// Tasks are submitted only while no other flag is set, but the listener hears
			// onSessionStarted on every call.
			if (state == SYNCH_INIT) {
				executor.submit(new ReadRunnable(this, (byte) 0));
				executor.submit(new ExtractRunnable(this, (byte) 0));
			}
		}
		if (listener != null) {
			listener.onSessionStarted();
		}
	}

	@Override
	public void onExtractStart() 
	{
		synchronized (lock) {
			state |= SYNCH_EXTRACTSTART;
		}
		// onConvertStart overwrites this, so each logged duration covers only its own phase.
		startTime = System.currentTimeMillis();
		Log.i("Lanrobex","ExtractStart");
	}
	
	@Override
	public synchronized void onAppend(AppendedItem item) {
		Log.i("Lanrobex","Append : " + item);
	}

	@Override
	public void onExtractException(Exception e) {
		synchronized (lock) {
			state |= SYNCH_PARSEEXCEPTION;
		} 
		extractException = e;
		Log.i("Lanrobex","ExtractException");
		Log.e("Lanrobex", null, e);
	}

	@Override
	public void onExtractCancel() 
	{
		synchronized (lock) {
			state |= SYNCH_EXTRACTCANCEL;
		}
		Log.i("Lanrobex","ExtractCancel");
	}

	@Override
	public void onConvertException(Exception e) {
		synchronized (lock) {
			state |= SYNCH_CONVERTEXCEPTION;
		}
		convertException = e;
		Log.i("Lanrobex","ConvertException");
		Log.e("Lanrobex", null, e);
	}

	@Override
	public void onExtractFinish() {
		synchronized (lock) {
			// The flag is set before notifyAll so that the woken ExtractRunnable sees it when it
			// rechecks.
			state |= SYNCH_PARSEFINISH;
		}
		Log.i("Lanrobex","ExtractFinish");
		synchronized (pptContext.getExtractLock()) {
			pptContext.getExtractLock().notifyAll();
		}
		Log.i("Lanrobex","时间 : " + (System.currentTimeMillis() - startTime));
	}

	@Override
	public void onConvertStart() {
		synchronized (lock) {
			state |= SYNCH_CONVERTSTART;
		}
		startTime = System.currentTimeMillis();
		Log.i("Lanrobex","ConvertStart");
	}

	@Override
	public void onConvertCancel() {
		synchronized (lock) {
			state |= SYNCH_CONVERTCANCEL;
		}
		Log.i("Lanrobex","ConvertCancel");
	}

	public void endSession()
	{
		synchronized (lock) {
			// Setting the flag under the lock makes later calls, including the one from finalize,
			// return here.
			if ((state & SYNCH_ENDSESSION) == SYNCH_ENDSESSION) {
				return;
			}
			state |= SYNCH_ENDSESSION;
		}
		executor.shutdown();
		synchronized (lock) {
			if ((state & SYNCH_PARSEFINISH) != SYNCH_PARSEFINISH) {
				extractor.cancel();
			}
			if ((state & SYNCH_CONVERTFINISH) != SYNCH_CONVERTFINISH) {
				converter.cancel();
			}
		}
		// shutdown only stops new submissions, so this polls every 100 ms until both tasks end,
		// ignoring interrupts.
		while(!executor.isTerminated())
		{
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
		pptContext.getFileManager().clearTempFiles();
		// After this, getPPTContext returns null.
		pptContext = null;
		if (listener != null) {
			listener.onSessionEnded();
		}
	}

	@Override
	public void onConvertFinish() {
		synchronized (lock) {
			state |= SYNCH_CONVERTFINISH;
		}
		Log.i("Lanrobex","ConvertFinish");
		Log.i("Lanrobex","时间 : " + (System.currentTimeMillis() - startTime));
		if (listener != null) {
			synchronized (lock) {
				state |= SYNCH_CONVERTFINISH;
				// Checks run in priority order. For example, with both exception flags set the
				// listener gets the extraction exception, and onDocumentReady fires only when no
				// cancel or exception flag is set.
				if ((state & SYNCH_ENDSESSION) == SYNCH_ENDSESSION) {
					return;
				}
				if ((state & SYNCH_EXTRACTCANCEL) == SYNCH_EXTRACTCANCEL) {
					return;
				} else if ((state & SYNCH_PARSEEXCEPTION) == SYNCH_PARSEEXCEPTION) {
					listener.onDocumentException(extractException);
				} else if ((state & SYNCH_CONVERTEXCEPTION) == SYNCH_CONVERTEXCEPTION) {
					listener.onDocumentException(convertException);
				} else if ((state & SYNCH_CONVERTCANCEL) != SYNCH_CONVERTCANCEL) {
					listener.onDocumentReady();
				}
			}
		}
	}
	
	@Override
	protected void finalize() 
	{
		endSession();
	}

	public PPTContext getPPTContext() {
		return pptContext;
	}
}
