/*
 * Checked I/O exception type that carries only a caller-supplied message.
 */
package c.b.f.a;

import java.io.IOException;

public final class d_2 extends IOException {

  public d_2(String message) {
    super(message);
  }

}
