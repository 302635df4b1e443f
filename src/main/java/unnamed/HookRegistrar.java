/*
 * Runs one of two tasks, selected by kind. The hookRegistrar instance (kind 0) adds a new
 * ProgramHook to the static HookRegistry.hooks collection. The cacheCleaner instance (kind 1)
 * creates an EpgRefresher and calls its run method.
 */
package unnamed;

import app.ott.core.epg.EpgRefresher;
import app.ott.core.hooks.HookSetup;
import app.ott.core.hooks.ProgramHook;
import app.ott.core.store.HookRegistry;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HookRegistrar extends Lambda<Unit> implements Function0<Unit> {
  public static final HookRegistrar cacheCleaner = new HookRegistrar(1);
  public static final HookRegistrar hookRegistrar = new HookRegistrar(0);
  public final int $kind;

  public HookRegistrar(int i) {
    super(0);
    this.$kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Unit invoke() {
    int i = this.$kind;
    if (i == 0) {
      HookSetup hookSetup = HookSetup.INSTANCE;
      HookRegistry hookRegistry = HookRegistry.INSTANCE;
      final ProgramHook programHook = new ProgramHook();
      Intrinsics.checkNotNullParameter(programHook, "hook");
      // Each invocation creates a fresh ProgramHook and adds it; nothing here checks whether one
      // is already registered.
      HookRegistry.hooks.add(programHook);
    } else if (i == 1) {
      // run is called directly, so invoke returns only after run returns.
      new EpgRefresher().run();
    } else {
      throw null;
    }
    return Unit.INSTANCE;
  }
}
