// A fleet in flight: its owner, ships, destination planet and the turns left of its trip. The source
// planet and the trip's length are not kept, as nothing reads them.
public class Fleet
{
	private int owner;
	private int numShips;
	private int destinationPlanet;
	/**
	 * Turns until the fleet lands; rescue planning counts the target's growth over these turns.
	 */
	private int turnsRemaining;

	/**
	 * The parameters follow the order of the numbers on an F line; sourcePlanet and
	 * totalTripLength are taken but dropped.
	 */
	public Fleet(int owner, int numShips, int sourcePlanet, int destinationPlanet, int totalTripLength, int turnsRemaining)
	{
		this.owner = owner;
		this.numShips = numShips;
		this.destinationPlanet = destinationPlanet;
		this.turnsRemaining = turnsRemaining;
	}

	public int Owner()
	{
		return owner;
	}

	public int NumShips()
	{
		return numShips;
	}

	public int DestinationPlanet()
	{
		return destinationPlanet;
	}

	public int TurnsRemaining()
	{
		return turnsRemaining;
	}
}
