/*
 * Exercises PlanetWars on small text states: the parsing, the questions about a state, and the two
 * planning steps, where planetsWithSpareFleets builds the map that attackOrders turns into orders.
 * Tests that plan set the static numberOfTurns first, because it decides between the opening burst
 * and later play such as a rescue.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class PlanetWarsTest
{
	@Test
	public void parsesStateUntilUnreadableLine()
	{
		// Comment text after # and the blank line are skipped, but parsing stops at the X line, so
		// the last planet is never read.
		PlanetWars pw = new PlanetWars("# a comment\nP 0 0 1 10 5 # mine\n\nF 2 5 1 0 4 2\nP 3 4 2 20 5\nX stop\nP 9 9 0 1 1\n");
		assertEquals(2, pw.NumPlanets());
		assertEquals(1, pw.NumFleets());
		// Planets are numbered in the order their lines appear, so the second P line gets ID 1.
		assertEquals(1, pw.GetPlanet(1).PlanetID());
		assertEquals(20, pw.GetPlanet(1).NumShips());
		assertEquals(0, pw.GetFleet(0).DestinationPlanet());
	}

	@Test
	public void answersQuestionsAboutState()
	{
		PlanetWars pw = new PlanetWars("P 0 0 1 10 2\nP 3 4 2 20 1\nP 1 1 0 5 3\nF 1 7 0 1 5 2\n");
		assertEquals(5, pw.Distance(0, 1));
		// Distances are rounded up: (0,0) to (1,1) is about 1.41, which gives 2.
		assertEquals(2, pw.Distance(0, 2));
		// Planet 0's 10 ships plus the 7 in player 1's fleet.
		assertEquals(17, pw.totalShips(1));
		// No winner while both players hold something; in the state below only player 1 does, so
		// it wins.
		assertEquals(-1, pw.Winner());
		assertTrue(pw.IsAlive(2));
		assertFalse(pw.IsAlive(3));
		// Production sums the growth of owned planets; neutral planet 2's growth of 3 counts for
		// neither player.
		assertEquals(2, pw.myProduction());
		assertEquals(1, pw.enemyProduction());
		assertEquals(1, new PlanetWars("P 0 0 1 10 2\nF 1 7 0 0 5 2\n").Winner());
	}

	@Test
	public void plansTurnFromLists()
	{
		PlanetWars.numberOfTurns = 0;
		List<Planet> planets = new ArrayList<Planet>(Arrays.asList(
			new Planet(0, 1, 30, 5, 0, 0),
			new Planet(1, 2, 30, 5, 20, 0),
			new Planet(2, 0, 5, 3, 5, 0)));
		List<Fleet> fleets = new ArrayList<Fleet>();
		PlanetWars pw = new PlanetWars(planets, fleets);
		Map<Planet,Integer> spare = pw.planetsWithSpareFleets();
		// With no enemy fleet inbound, planet 0 keeps one of its 30 ships.
		assertEquals(Integer.valueOf(29), spare.get(planets.get(0)));
		List<Attack> attacks = pw.attackOrders(spare);
		// The opening burst sends the neutral's five ships plus two.
		assertEquals(1, attacks.size());
		assertSame(planets.get(2), attacks.get(0).otherPlanet);
		assertEquals(7, attacks.get(0).ships);
		// attackOrders also records the launched fleet in the lists given to the constructor,
		// which is why the shared fleets list now holds one.
		assertEquals(7, pw.MyFleets().get(0).NumShips());
		assertEquals(1, fleets.size());
		// With no enemy planet left but an enemy fleet in flight, the neutral is still taken.
		PlanetWars.numberOfTurns = 0;
		pw = new PlanetWars("P 0 0 1 30 5\nP 5 0 0 5 3\nF 2 10 1 0 5 3\n");
		attacks = pw.attackOrders(pw.planetsWithSpareFleets());
		assertEquals(1, attacks.size());
		assertEquals(7, attacks.get(0).ships);
		// With no planet of ours left but a fleet of ours in flight, no attack is planned.
		pw = new PlanetWars("P 0 0 2 30 5\nP 5 0 0 5 3\nF 1 10 0 1 5 3\n");
		assertTrue(pw.attackOrders(pw.planetsWithSpareFleets()).isEmpty());
	}

	@Test
	public void rescuesPlanetUnderAttack()
	{
		// A later turn count than the burst tests use, so only the rescue is planned.
		PlanetWars.numberOfTurns = 2;
		// 30 enemy ships land on planet 2 in 4 turns: it holds 5 and grows 4, so 21 are sent.
		PlanetWars pw = new PlanetWars("P 0 0 1 91 5\nP 20 0 2 80 5\nP 0 10 1 5 1\nF 2 30 1 2 23 4\n");
		List<Attack> attacks = pw.attackOrders(pw.planetsWithSpareFleets());
		assertEquals(1, attacks.size());
		assertSame(pw.GetPlanet(0), attacks.get(0).homePlanet);
		assertSame(pw.GetPlanet(2), attacks.get(0).otherPlanet);
		// Planet 0 sends them, as planet 2 itself has nothing to spare.
		assertEquals(21, attacks.get(0).ships);
	}

	@Test
	public void spareShipsKeepGarrisonAgainstInboundFleets()
	{
		// 15 enemy ships land in 3 turns on a planet of 40 that grows 2: 15-6 = 9 stay, and one more.
		PlanetWars pw = new PlanetWars("P 0 0 1 40 2\nP 10 0 2 40 1\nF 2 15 1 0 10 3\n");
		assertEquals(Integer.valueOf(30), pw.planetsWithSpareFleets().get(pw.GetPlanet(0)));
		// A planet that gives nothing to spare is left out.
		pw = new PlanetWars("P 0 0 1 10 0\nP 10 0 2 40 1\nF 2 15 1 0 10 3\n");
		// 10 ships and no growth cannot cover 15 inbound, so the planet gets no entry rather than
		// a zero one.
		assertTrue(pw.planetsWithSpareFleets().isEmpty());
		// With no enemy fleet inbound, all but one ship is spare at any growth rate.
		for (int growth = 0; growth <= 5; growth++)
		{
			pw = new PlanetWars("P 0 0 1 40 " + growth + "\nP 10 0 2 40 1\nP 5 5 0 3 1\n");
			// Growth only counts against inbound fleets, so with none it never changes the 39.
			assertEquals(Integer.valueOf(39), pw.planetsWithSpareFleets().get(pw.GetPlanet(0)));
		}
	}
}
