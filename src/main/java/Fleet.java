// A fleet in flight: its owner, ships, source and destination planets and the turns of its trip.
public class Fleet
{
	private int owner;
	private int numShips;
	private int sourcePlanet;
	private int destinationPlanet;
	private int totalTripLength;
	private int turnsRemaining;

	public Fleet(int owner, int numShips, int sourcePlanet, int destinationPlanet, int totalTripLength, int turnsRemaining)
	{
		this.owner = owner;
		this.numShips = numShips;
		this.sourcePlanet = sourcePlanet;
		this.destinationPlanet = destinationPlanet;
		this.totalTripLength = totalTripLength;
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
