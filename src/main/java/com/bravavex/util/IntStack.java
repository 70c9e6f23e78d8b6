package com.bravavex.util;

/**
 * A growable stack of int values, used for the page history of a view.
 */
public final class IntStack {

  private int[] values = new int[16];
  private int size = 0;

  public void push(int value) {
    if (size == values.length) {
      int[] grown = new int[size * 2];
      System.arraycopy(values, 0, grown, 0, size);
      values = grown;
    }
    values[size++] = value;
  }

  /**
   * Removes and returns the top value.
   * @throws IllegalStateException if the stack is empty
   */
  public int pop() {
    if (size == 0) {
      throw new IllegalStateException();
    }
    return values[--size];
  }

  /**
   * Returns the top value without removing it.
   * @throws IllegalStateException if the stack is empty
   */
  public int peek() {
    if (size == 0) {
      throw new IllegalStateException();
    }
    return values[size - 1];
  }

  public boolean isEmpty() {
    return size == 0;
  }

  public void clear() {
    size = 0;
  }

  public int size() {
    return size;
  }

  /**
   * Drops the oldest values so that no more than max - 1 remain,
   * leaving room for one more push.
   * @param max The largest number of values to keep after the next push.
   */
  public void limit(int max) {
    int drop = size - (max - 1);
    if (drop > 0) {
      System.arraycopy(values, drop, values, 0, size - drop);
      size -= drop;
    }
  }
}
