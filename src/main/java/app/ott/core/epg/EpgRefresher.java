package app.ott.core.epg;

import app.epg.EpgSource;

/** Refreshes the programme guide from all its sources. */
public final class EpgRefresher implements Runnable {
	@Override
	public void run() {
		EpgSource.load();
	}
}
