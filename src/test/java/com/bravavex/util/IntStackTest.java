/*
 * Uses the stack as a page history where limit before each push keeps only the newest entries, and
 * pop on an empty stack throws IllegalStateException.
 */
package com.bravavex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IntStackTest {

  @Test
  public void historyKeepsTheNewestPagesWithinTheLimit() {
    IntStack history = new IntStack();
    for (int page = 1; page <= 20; page++) {
      // Of 20 pushes under a limit of 16, pages 1 to 4 are dropped and 20 is on top.
      history.limit(16);
      history.push(page);
    }
    assertEquals(16, history.size());
    assertEquals(20, history.pop());
    assertEquals(19, history.peek());
    history.clear();
    assertTrue(history.isEmpty());
  }

  @Test(expected = IllegalStateException.class)
  public void popOfAnEmptyStackFails() {
    new IntStack().pop();
  }
}
