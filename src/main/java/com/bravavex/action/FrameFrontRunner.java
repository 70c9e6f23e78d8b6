/*
 * Runnable that raises the given frame to the front when run; the stored panel is never read.
 */
package com.bravavex.action;

import javax.swing.JFrame;

class FrameFrontRunner implements Runnable{

  private final JFrame frame;
  private final DockingPanel panel;

  FrameFrontRunner( DockingPanel p, JFrame f){
    panel = p;
    frame = f;
  }//end constructor

  public void run(){
    frame.toFront();
  }

}//end class FrameFrontRunner
