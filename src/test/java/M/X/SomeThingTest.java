/*
 * Checks SomeThing through its console entry point and through its huanghou method; run feeds one
 * line to main and returns what main printed.
 */
package M.X;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;

public class SomeThingTest {

    /**
     * Swaps System.in and System.out and restores them in finally, so a main that throws still
     * leaves the real console streams for later tests.
     */
    private static String run(String line) {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(line.getBytes()));
        System.setOut(new PrintStream(printed));
        try {
            SomeThing.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return printed.toString();
    }

    @Test
    public void capitalLetterPrintsItsPyramidAndOtherLinesNothing() {
        // C gives three rows from A to C, each centred with leading spaces; a lower-case letter
        // prints nothing.
        assertEquals("  A\n ABA\nABCBA\n", run("C\n"));
        assertEquals("", run("c\n"));
    }

    @Test
    public void fourQueensGivesBothSolutions() {
        assertEquals("0 1 0 0 \n0 0 0 1 \n1 0 0 0 \n0 0 1 0 \n"
                + "0 0 1 0 \n1 0 0 0 \n0 0 0 1 \n0 1 0 0 \n", SomeThing.huanghou(4));
    }
}
