package app.ott.core.epg;

import app.channel.list.AppServices;
import app.epg.EpgSource;

/** Refreshes the programme guide from all its sources; a guide that stored shows announces itself (service flag 2). */
public final class EpgRefresher implements Runnable {
	@Override
	public void run() {
		if (EpgSource.load().showCount.get() > 0)
			AppServices.INSTANCE.invalidate(2, true);
	}
}
