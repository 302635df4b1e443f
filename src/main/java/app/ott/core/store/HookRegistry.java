/*
 * Holds one app-wide list of program hooks. The list is copy-on-write, so iterating it does not
 * fail while hooks are added.
 */
package app.ott.core.store;

import app.ott.core.hooks.ProgramHook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The registered program hooks. */
public final class HookRegistry {
	public static final HookRegistry INSTANCE = new HookRegistry();
	public static final List<ProgramHook> hooks = new CopyOnWriteArrayList<>();

	private HookRegistry() {
	}
}
