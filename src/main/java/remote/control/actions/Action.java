package remote.control.actions;

/** An action sent to the remote-control receiver. */
public class Action {
}
