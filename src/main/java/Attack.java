// One order of the turn: ships sent from homePlanet to otherPlanet.
public class Attack
{
	Planet homePlanet;
	Planet otherPlanet;
	/**
	 * Ships to send; the tests read these fields directly, so they are not private.
	 */
	int ships;

	public Attack(Planet homePlanet, Planet otherPlanet, int ships)
	{
		this.homePlanet = homePlanet;
		this.otherPlanet = otherPlanet;
		this.ships = ships;
	}
}
