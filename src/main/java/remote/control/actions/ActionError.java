package remote.control.actions;

/** An error the remote-control receiver answered an action with. */
public class ActionError {
}
