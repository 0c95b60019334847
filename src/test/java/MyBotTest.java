/*
 * Feeds whole turn states to MyBot.main through a swapped standard input and collects what it
 * prints: one "source destination ships" line per order and "go" after each turn. The real streams
 * are always restored, and the shared static turn counter is reset before each test, since it
 * lives on across runs in the same process.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

// Runs the bot the way the engine does: turn states on standard input, orders read back from
// standard output.
public class MyBotTest
{
	@Before
	public void firstTurn()
	{
		// Without this reset, one test's turns would change the next test's opening moves.
		PlanetWars.numberOfTurns = 0;
	}

	private String play(String input)
	{
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream orders = new ByteArrayOutputStream();
		try
		{
			System.setIn(new ByteArrayInputStream(input.getBytes()));
			// Autoflush puts each order line into the buffer as it is printed.
			System.setOut(new PrintStream(orders, true));
			MyBot.main(new String[0]);
		}
		finally
		{
			System.setIn(in);
			System.setOut(out);
		}
		return orders.toString();
	}

	@Test
	public void playsEachTurnUntilInputEnds()
	{
		// Turn 1 takes both neutral planets with their ships plus two. In turn 2 those fleets are
		// on their way, so nothing more is needed.
		String turns =
			"P 0 0 1 100 5\nP 20 0 2 100 5\nP 5 0 0 10 3\nP 4 3 0 5 1\ngo\n" +
			"P 0 0 1 86 5\nP 20 0 2 105 5\nP 5 0 0 10 3\nP 4 3 0 5 1\nF 1 12 0 2 5 4\nF 1 7 0 3 5 4\ngo\n";
		assertEquals("0 2 12\n0 3 7\ngo\ngo\n", play(turns));
	}

	@Test
	public void standsDownWithoutEnemyPlanet()
	{
		assertEquals("go\n", play("P 0 0 1 100 5\nP 5 0 0 10 3\ngo\n"));
		// A turn with no enemy planet is not counted.
		assertEquals(0, PlanetWars.numberOfTurns);
	}

	@Test
	public void logsExceptionThatEndsTheLoop() throws Exception
	{
		File log = new File("runlog.txt");
		long before = log.length();
		// The unreadable number ends the loop before any "go" is printed; runlog.txt is appended
		// to, so only the text added after its recorded length is checked.
		assertEquals("", play("P 0 0 1 many 5\ngo\nP 0 0 1 100 5\nP 20 0 2 100 5\ngo\n"));
		String added = Files.readString(log.toPath()).substring((int)before);
		assertTrue(added, added.startsWith("java.lang.NumberFormatException"));
	}
}
