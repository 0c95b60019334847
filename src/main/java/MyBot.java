/*
 * Plays a turn-based game over standard input: characters are gathered into lines, and each line
 * reading "go" turns the lines collected since the previous "go" into a PlanetWars state, on which
 * DoTurn issues orders before the turn is finished. DoTurn asks PlanetWars for attack orders built
 * from its planets with spare fleets and issues each one; orders with under one ship, or more
 * ships than their home planet holds, are logged but still issued.
 */
import java.util.List;
import java.util.Map;

public class MyBot
{
	public static final int TOTAL_TRIP_LENGTH = 5;
	public static final int TURNS_REMAINING = 1;
	public static final int PLAYER_ID = 1;
	public static final int SOURCE_PLANET_ID = 1;
	public static final int DESTINATION_PLANET_ID = 2;
	public static final int PLANET_ID = 0;
	public static final int BEST_GROWTH_RATE = 5;
	public static final int GOOD_GROWTH_RATE = 4;
	public static final double X = 1.0;
	public static final double Y = 1.0;
	public static final int OPPONENT_ID = 2;
	public static final int NEUTRAL_ID = 0;
	
	public static void DoTurn(PlanetWars pw)
	{	
		// Ends the turn with no orders if either side holds no planets.
		if(pw.EnemyPlanets().isEmpty() || pw.MyPlanets().isEmpty())
			return;

		Map<Planet,Integer> sources = pw.planetsWithSpareFleets();
		List<Attack> attackOrders = pw.attackOrders(sources);
		for (Attack attack : attackOrders)
		{
			if (attack.ships < 1)
			{
				PlanetWars.log("Negative attack detected!");
				PlanetWars.log("attack.homePlanet=" + attack.homePlanet + ", attack.otherPlanet=" + attack.otherPlanet + ", attack.ships=" + attack.ships);
			}
			if (attack.ships > attack.homePlanet.NumShips())
			{
				PlanetWars.log("Sending too many ships for given planet!");
				PlanetWars.log("attack.homePlanet=" + attack.homePlanet + " ships =" + attack.homePlanet.NumShips() + ", attack.otherPlanet=" + attack.otherPlanet + " ships =" + attack.otherPlanet.NumShips() + ", attack.ships=" + attack.ships);
			}
			pw.IssueOrder(attack.homePlanet, attack.otherPlanet, attack.ships);
		}
	}	

	public static void main(String[] args)
	{
		String line = "";
		String message = "";
		int c;
		
		try
		{
			// read returns -1 at end of input, which ends the loop.
			while ((c = System.in.read()) >= 0)
			{
				switch (c)
				{
					case '\n':
						if (line.equals("go"))
						{
							PlanetWars pw = new PlanetWars(message);
							DoTurn(pw);
							pw.FinishTurn();
							// Cleared so the next turn's state holds only lines that arrive after
							// this "go".
							message = "";
						}
						else
						{
							message += line + "\n";
						}
						line = "";
						break;
						
					default:
						line += (char)c;
						break;
				}
			}
		}
		catch (Exception e)
		{
			PlanetWars.log(e);
		}
	}
}
