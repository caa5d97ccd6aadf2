/*
 * Two ways to run a request: doDelegate in the background, or doSynchronous blocking for a result.
 */
package se.callevan.takorkort.backend.delegates;

public interface Delegate {

  void doDelegate();
  <T> T doSynchronous();

}
