// Stand-in for the zip library's extract options: passed through, holds nothing.
package u2;

public class ExtractOptions {}
