// Stand-in for a play-services internal enum (not served here). Only its name() is used
// (app.helper.Helpers), and nothing in the app passes a value, so no constants are declared.
package d.d.b.c.h.g;

public enum l0 {
}
