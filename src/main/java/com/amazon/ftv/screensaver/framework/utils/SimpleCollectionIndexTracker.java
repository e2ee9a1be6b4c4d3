package com.amazon.ftv.screensaver.framework.utils;

import com.amazon.ftv.screensaver.framework.ScreensaverItemProvider;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * This utility is used to track the index within a collection of items to determine which sequence of items has been
 * played as well as next item in the collection.
 * By default, the currentIndex is set to {@link #INVALID_POSITION} and the collectionSize is set to 0.
 */
public class SimpleCollectionIndexTracker {
    public static final int INVALID_POSITION = -1;
    private final int maxHistoryPerDirection;

    private final SystemUtil systemUtil;
    /**
     * Both deques are used as stacks. push and pop work at the head, and enforceMaxHistoryLimit
     * drops from the tail, so the oldest entries go first. INVALID_POSITION can be stored in them
     * as a marker for "no earlier item".
     */
    private final Deque<Integer> forwardsCheckOutIndexHistory;
    private final Deque<Integer> backwardsCheckOutIndexHistory;

    private int currentIndex = INVALID_POSITION;
    private int collectionSize = 0;

    /**
     * Constructor
     * @param systemUtil the systemUtil to use for accessing system facilities, such as {@link java.util.Random}
     * @param maxHistoryPerDirection the maximum number of entries which should be tracked in each of the forwards and
     *                               backwards direction histories.
     */
    public SimpleCollectionIndexTracker(
            final SystemUtil systemUtil,
            final int maxHistoryPerDirection) {
        this.systemUtil = systemUtil;
        this.maxHistoryPerDirection = maxHistoryPerDirection;
        // The capacity is only a sizing hint. The real cap is applied by enforceMaxHistoryLimit
        // after each move.
        forwardsCheckOutIndexHistory = new ArrayDeque<>(maxHistoryPerDirection);
        backwardsCheckOutIndexHistory = new ArrayDeque<>(maxHistoryPerDirection);
    }

    /**
     * Updates the collection size of collection to be iterated.
     * Updating the collection size will clear all history associated with navigating the list in order to prevent
     * possible {@link IndexOutOfBoundsException}.
     */
    public void setCollectionSize(final int collectionSize) {
        // The reset comes first because stored indices may not fit the new size.
        resetState();
        this.collectionSize = collectionSize;
    }

    /**
     * Gets the current index of the iterator.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Calculates what the next index should be given the passed in direction and does some bookkeeping around the
     * transition.
     *
     * @param direction The direction in which the list is to be loaded.
     * @param shuffleOn Whether or not shuffling of the collection is desired
     * @return Returns the next index of a list
     */
    public int determineNextIndex(ScreensaverItemProvider.Direction direction, boolean shuffleOn) {
        // With an empty collection the history is left as it is and nothing is pushed.
        if (collectionSize == 0) {
            currentIndex = INVALID_POSITION;
            return currentIndex;
        }

        int nextIndex = INVALID_POSITION;

        if (direction == ScreensaverItemProvider.Direction.FORWARD) {
            if (!forwardsCheckOutIndexHistory.isEmpty()) {
                nextIndex = forwardsCheckOutIndexHistory.pop();
            }
        } else {
            if (!backwardsCheckOutIndexHistory.isEmpty()) {
                nextIndex = backwardsCheckOutIndexHistory.pop();
            }
        }

        // A popped INVALID_POSITION marker also lands here, so stepping back past the first item
        // computes a fresh index instead of returning -1.
        if (nextIndex == INVALID_POSITION) {
            if (shuffleOn) {
                nextIndex = getNextNonHistoryIndexShuffled(direction);
            } else {
                nextIndex = getNextNonHistoryIndexNormal(direction);
            }
        }

        // remember the current index in the history of the opposite direction
        if (direction == ScreensaverItemProvider.Direction.FORWARD) {
            // This must run before currentIndex is overwritten. For example, with size 3 and no
            // shuffle: FORWARD from the start gives 0 and pushes -1; FORWARD gives 1 and pushes 0;
            // BACKWARDS pops 0; BACKWARDS again pops -1 and wraps to 2.
            backwardsCheckOutIndexHistory.push(currentIndex);
        } else {
            forwardsCheckOutIndexHistory.push(currentIndex);
        }

        currentIndex = nextIndex;

        // Each call pushes one entry, so at most one entry per direction is dropped.
        enforceMaxHistoryLimit();
        return currentIndex;
    }

    /**
     * Clears any history of navigating through the list and resets the internal index to {@link #INVALID_POSITION}.
     */
    public void resetState() {
        currentIndex = INVALID_POSITION;
        forwardsCheckOutIndexHistory.clear();
        backwardsCheckOutIndexHistory.clear();
    }

    /**
     * Sets the given index as the current index. We should call resetState and then
     * setCurrentIndex to the desired index on user takeover.
     *
     * @param currentIndex The index to set, from {@link #INVALID_POSITION} up to collection size - 1.
     * @throws IndexOutOfBoundsException if the index is outside that range.
     */
    public void setCurrentIndex(int currentIndex) {
        // INVALID_POSITION is accepted for any size, including 0. History is not touched here.
        if (currentIndex < INVALID_POSITION || currentIndex >= collectionSize) {
            throw new IndexOutOfBoundsException("Invalid index: " + currentIndex + ", collection size: " + collectionSize);
        }
        this.currentIndex = currentIndex;
    }

    private void enforceMaxHistoryLimit() {
        // Drop the oldest entries beyond maxHistoryPerDirection in each direction
        while (forwardsCheckOutIndexHistory.size() > maxHistoryPerDirection) {
            forwardsCheckOutIndexHistory.removeLast();
        }
        while (backwardsCheckOutIndexHistory.size() > maxHistoryPerDirection) {
            backwardsCheckOutIndexHistory.removeLast();
        }
    }

    private int getNextNonHistoryIndexShuffled(ScreensaverItemProvider.Direction unused) {
        // Direction is ignored, and the current index can come up again. collectionSize is
        // positive here because determineNextIndex returns early on 0.
        return systemUtil.randomNextInt(collectionSize);
    }

    private int getNextNonHistoryIndexNormal(final ScreensaverItemProvider.Direction direction) {
        if (direction == ScreensaverItemProvider.Direction.FORWARD) {
            // From INVALID_POSITION this gives 0, and from the last index it wraps to 0.
            return (currentIndex + 1) % collectionSize;
        } else {
            int next = currentIndex - 1;
            // This covers wrapping below 0 and also starting from INVALID_POSITION (-1 - 1 = -2).
            // Both give the last index.
            if (next < 0) {
                next = collectionSize - 1;
            }
            return next;
        }
    }

    /**
     * Checks if the history is empty for the specified direction.
     *
     *
     * @param direction {@link com.amazon.ftv.screensaver.framework.ScreensaverItemProvider.Direction}
     * @return true if the history for specified direction is empty, false otherwise.
     */
    public boolean isHistoryEmpty(final ScreensaverItemProvider.Direction direction) {
        switch (direction) {
            case FORWARD:
                // The most recent entry in backwards history represents the previous entity.
                // So, if we want to check whether we can go forward, there should be some entity in the backwards
                // history that is not INVALID_POSITION
                return backwardsCheckOutIndexHistory.isEmpty() ||
                        backwardsCheckOutIndexHistory.peek() == INVALID_POSITION;
            case BACKWARDS:
                // This mirrors the FORWARD case, looking at the forwards history, whose top is
                // filled by BACKWARDS moves.
                return forwardsCheckOutIndexHistory.isEmpty() ||
                        forwardsCheckOutIndexHistory.peek() == INVALID_POSITION;
            default:
                throw new IllegalArgumentException("Invalid direction specified: " + direction);
        }
    }

}
