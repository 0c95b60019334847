// A planet of the game state: its number, owner, ships, growth rate and position.
public class Planet
{
	/**
	 * The planet's number, given by the order its line appears in the state.
	 */
	private int planetID;
	/**
	 * 0 is neutral, 1 is this bot and 2 the enemy, as the tests' states use them.
	 */
	private int owner;
	private int numShips;
	private int growthRate;
	/**
	 * Distance works from these coordinates and rounds the result up.
	 */
	private double x;
	private double y;

	public Planet(int planetID, int owner, int numShips, int growthRate, double x, double y)
	{
		this.planetID = planetID;
		this.owner = owner;
		this.numShips = numShips;
		this.growthRate = growthRate;
		this.x = x;
		this.y = y;
	}

	public int PlanetID()
	{
		return planetID;
	}

	public int Owner()
	{
		return owner;
	}

	public int NumShips()
	{
		return numShips;
	}

	public int GrowthRate()
	{
		return growthRate;
	}

	public double X()
	{
		return x;
	}

	public double Y()
	{
		return y;
	}
}
