/*
 * Forwards every key press in the word field to wordInputTextField_keyPressed, which acts only on
 * Enter.
 */
package fr.valvolio.likes.windows;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DistributionsSearchWindow_wordInputTextField_keyAdapter extends KeyAdapter {
  DistributionsSearchWindow adaptee;

  DistributionsSearchWindow_wordInputTextField_keyAdapter(DistributionsSearchWindow adaptee) {
    this.adaptee = adaptee;
  }
  public void keyPressed(KeyEvent e) {
    adaptee.wordInputTextField_keyPressed(e);
  }
}
