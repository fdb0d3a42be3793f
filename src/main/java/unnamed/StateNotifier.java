package unnamed;

public final class StateNotifier extends NotifierBase {
    public StateNotifier() {
    }

    public StateNotifier(StateOwner stateOwner) {
        super(stateOwner);
    }

    @Override
    public void onEvent(int i, StateEvent stateEvent) {
        // Maps the event index to its key, then reports the payload on this channel.
        Reporter.report(this.channel, StateKeys.keyFor(i), stateEvent.getPayload());
    }
}
