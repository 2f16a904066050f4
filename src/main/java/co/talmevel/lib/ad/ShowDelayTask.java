/*
 * When run with a positive pendingStart, resets the owner's current group and zeroes pendingStart,
 * so reruns do nothing.
 */
package co.talmevel.lib.ad;

class ShowDelayTask implements Runnable {
    final AdShow owner;

    ShowDelayTask(AdShow owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.pendingStart > 0) {
            owner.resetCurrentGroup();
            owner.pendingStart = 0;
        }
    }
}
