/*
 * Pairs a state number with the vector of transitions leaving that state.
 */
package fr.valvolio.autom.grapher;

import java.util.Vector;

class Task{
  public  int stateNumber;
  public  Vector transitions;
  
  public Task(int stateNumber,Vector transitions){
    this.stateNumber=stateNumber;
    this.transitions = transitions;
  }
  
}
