package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A node can itself be a job's whole state, a single active listener with no list, or it can sit
 * inside a job's node list.
 */
public abstract class JobNode extends ListNode implements Job, ListProvider {
    public JobSupport job;

    public abstract void onCancelled(Throwable th);

    public abstract boolean isOneShot();

    @Override // unnamed.ListProvider
    public final boolean isActive() {
        return true;
    }

    @Override // unnamed.ListProvider
    public final JobNodeList getList() {
        return null;
    }

    public CoroutineJob getParent() {
        return getJob();
    }

    @Override // unnamed.Job
    public final void dispose() {
        JobSupport jobSupport = getJob();
        // Unlinks this node: either the job's single-node state or this node's place in the job's node list.
        while (true) {
            AtomicReferenceFieldUpdater stateUpdater = JobSupport.stateUpdater;
            Object state = stateUpdater.get(jobSupport);
            if (!(state instanceof JobNode)) {
                // Only list-bearing states can hold this node. Any other state means the node is
                // already gone.
                if (state instanceof ListProvider && ((ListProvider) state).getList() != null) {
                    while (true) {
                        AtomicReferenceFieldUpdater nextUpdater = ListNode.nextUpdater;
                        Object next = nextUpdater.get(this);
                        // A next link that is already a removal marker means another call removed
                        // this node first.
                        if (next instanceof RemovedMarker) {
                            return;
                        }
                        // A node whose next link points to itself is not linked into any list.
                        if (next == this) {
                            return;
                        }
                        ListNode nextNode = (ListNode) next;
                        AtomicReferenceFieldUpdater removedRefUpdater = ListNode.removedRefUpdater;
                        // The successor's marker is cached on it, so repeated removals reuse one
                        // marker.
                        RemovedMarker removed = (RemovedMarker) removedRefUpdater.get(nextNode);
                        if (removed == null) {
                            removed = new RemovedMarker(nextNode);
                            removedRefUpdater.set(nextNode, removed);
                        }
                        do {
                            // Swapping next from the successor to the marker removes this node
                            // logically. correctPrev then repairs the back links.
                            if (nextUpdater.compareAndSet(this, next, removed)) {
                                nextNode.correctPrev();
                                return;
                            }
                        } while (nextUpdater.get(this) == next);
                    }
                }
                return;
            }
            // Another single node owns the state, so this node is not in the job.
            if (state != this) {
                break;
            }
            EmptyState emptyActive = JobStates.emptyActive;
            // Retry only while the state is still this node. Any change goes back through the
            // outer loop.
            do {
                if (stateUpdater.compareAndSet(jobSupport, state, emptyActive)) {
                    return;
                }
            } while (stateUpdater.get(jobSupport) == state);
        }
    }

    public final JobSupport getJob() {
        JobSupport jobSupport = this.job;
        if (jobSupport != null) {
            return jobSupport;
        }
        NullChecks.throwUninitialized("job");
        throw null;
    }

    @Override
    public final String toString() {
        return getClass().getSimpleName() + '@' + CoroutineUtils.hexAddress(this) + "[job@" + CoroutineUtils.hexAddress(getJob()) + ']';
    }
}
