/*
 * Holds one turn's planets and fleets, parsed from the server's text format or handed in as lists,
 * and plans that turn's orders. attackOrders is the entry point. It takes a map from each home
 * planet to the ships it may send, as planetsWithSpareFleets builds, and stores it. It then runs
 * burstToClosePlanets on the first two calls; on later calls it runs rescue, single-planet
 * attacks, combined attacks and repositioning, in that order. Every order goes through addAttack,
 * which records an Attack, appends a matching Fleet and deducts from the spare map. The shared
 * attacks list and spare map therefore let earlier phases claim ships before later ones see them.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

// Game state of one turn, plus the logic that decides this turn's attacks.
public class PlanetWars
{
	// Constants
	public static final int
	MINIMUM_PLANET_SIZE = 1
	;

	// Members
	private List<Planet> planets;
	/**
	 * Grows during planning, because addAttack appends a fleet for each order so later fleet scans
	 * count ships ordered this turn.
	 */
	private List<Fleet> fleets;
	
	/**
	 * Orders gathered this turn; phases that filter through remainingOtherPlanets skip any planet
	 * already a target here.
	 */
	List<Attack> attacks = new ArrayList<Attack>();
	
	/**
	 * Ships each home planet may still order. attackOrders replaces it with the caller's map, so
	 * addAttack's deductions change that map too; a planet leaves it once its count drops to zero
	 * or below.
	 */
	Map<Planet,Integer> planetsToSpareFleets = new LinkedHashMap<Planet,Integer>();

	// The state of the universe, parsed from a game state string.
	public PlanetWars(String gameStateString)
	{
		// ParseGameState fills these lists, giving planets IDs in the order their P lines appear.
		planets = new ArrayList<Planet>();
		fleets = new ArrayList<Fleet>();
		ParseGameState(gameStateString);
	}
	public PlanetWars(List<Planet> planets, List<Fleet> fleets)
	{
		// The lists are stored as given, so fleets appended by addAttack also appear in the
		// caller's list.
		this.planets = planets;
		this.fleets = fleets;
	}


	//
	// Planets targeted by the attacks ordered in the current turn.
	//
	private List<Planet> attackedPlanets()
	{
		// A planet targeted by several attacks appears once per attack; removeAll in
		// remainingOtherPlanets drops every copy anyway.
		List<Planet> attackedPlanets = new ArrayList<Planet>();
		for(Attack attack: attacks)
			attackedPlanets.add(attack.otherPlanet);
		return attackedPlanets;
	}
	
	//
	// Home planets that still have spare ships left to order.
	//
	private List<Planet> remainingHomePlanets()
	{
		// Returns a snapshot, so callers may call addAttack, which can remove keys, while looping
		// over it.
		return new ArrayList<Planet>(planetsToSpareFleets.keySet());
	}
	
	private void addAttack(Planet home, Planet target, int ships)
	{
		
		// Trip length and turns remaining both equal the full distance, as for a fleet just
		// launched. Later MyFleets calls see it, so need estimates made from fresh fleet lists
		// subtract these ships.
		fleets.add(new Fleet(home.Owner(), ships, home.PlanetID(), target.PlanetID(),distance(home,target),distance(home,target)));
		
		// home must be a key of the spare map, or unboxing the missing value throws. Example: 10
		// spare, send 4 leaves 6; send 10 removes the planet.
		int remaining = planetsToSpareFleets.get(home) - ships;
		if (remaining > 0)
			planetsToSpareFleets.put(home, remaining);
		else
			planetsToSpareFleets.remove(home);
		attacks.add(new Attack(home,target,ships));
	}
	
	private List<Planet> remainingOtherPlanets(List<Planet> otherPlanets)
	{
				
		List<Planet> remaining = new ArrayList<Planet>(otherPlanets);
		remaining.removeAll(attackedPlanets());
		return remaining;
	}
	
	//
	// Planets to which homePlanet can attack currently.
	//
	private List<Planet> attackable(Planet homePlanet, List<Planet> remainingOtherPlanets)
	{
		List<Planet> attackable = new ArrayList<Planet>();
		// Null when there are no enemy planets, which lets the distance limit below pass for every
		// target.
		Planet closestEnemy = findClosest(homePlanet,EnemyPlanets());
		for (Planet otherPlanet: remainingOtherPlanets)
		{
			// A target is kept if its estimated need fits this planet's spare ships and it lies no
			// farther than the nearest enemy planet. Example: 20 spare, need 15, target at 8,
			// nearest enemy at 10 gives a keep. The nearest enemy planet itself always passes the
			// distance test.
			int neededToWin = shipsNeededToWin(homePlanet,otherPlanet,EnemyFleets(),MyFleets());
			int availableForAttack = planetsToSpareFleets.get(homePlanet);
				if (neededToWin <= availableForAttack)
					if (closestEnemy == null || distance(homePlanet,otherPlanet) <= distance(homePlanet,closestEnemy))
						attackable.add(otherPlanet);
		}
		return attackable;

	}
	
	//
	// Each home planet attacks its most valuable attackable target on its own.
	//
	public void attackPlanetsWithShipsFromSinglePlanets(List<Planet> otherPlanets, List<Fleet> myFleets, List<Fleet> enemyFleets)
	{
		// Lowest average distance to enemy planets comes first, so planets nearest the enemy pick
		// targets before the rest.
		List<Planet> remainingHomePlanets = remainingHomePlanets();
		// sort remainingHomePlanets by proximity to an enemy planet
		sortByStrategicLocation(remainingHomePlanets,EnemyPlanets());
		
		for (Planet homePlanet: remainingHomePlanets)
		{
			// Recomputed per home planet, so a target taken earlier in this loop is excluded.
			List<Planet> attackable = attackable(homePlanet,remainingOtherPlanets(otherPlanets));
			if (attackable.size() > 0)
			{
				// sort attackable by value
				sortByValue(attackable,enemyFleets,myFleets);
				Planet target = attackable.get(0);
				// Adds a two-ship margin; neededToWin > 2 means the raw need is positive. Example:
				// raw need 8 becomes 10, accepted if our total ships exceed 20.
				int neededToWin = 2 + shipsNeededToWin(homePlanet,target,enemyFleets,myFleets);
				// Unlike the check inside attackable, this estimate uses the lists passed in,
				// which lack fleets appended after the caller built them.
				if (neededToWin > 2 && neededToWin < totalShips(MyBot.PLAYER_ID)/2)
				{	
					Integer shipsToSend =  planetsToSpareFleets.get(homePlanet);
					// An opponent-owned target gets every spare ship; any other target gets
					// exactly need plus two, and only if that many are spare. Example: 9 spare and
					// a margin need of 10 means no order.
					if (target.Owner() == MyBot.OPPONENT_ID)
					{
						addAttack(homePlanet,target,shipsToSend);
					}
					else
					{
						if (shipsToSend >= neededToWin)
						{
							shipsToSend = neededToWin;
							addAttack(homePlanet,target,shipsToSend);
						}
					}

				}
			}
		}	
	}
	private void sortByStrategicLocation(List<Planet> remainingHomePlanets, final List<Planet> enemyPlanets)
	{
		Collections.sort(remainingHomePlanets,new Comparator<Planet>()
		{
			public int compare(Planet o1, Planet o2)
			{
				int average1 = averageDistanceToPlanets(o1,enemyPlanets);
				int average2 = averageDistanceToPlanets(o2,enemyPlanets);
				// Ascending; Collections.sort is stable, so planets with equal averages keep their
				// prior order.
				return new Integer(average1).compareTo(new Integer(average2));
			}

		});
	}
	
	
	private int averageDistanceToPlanets(Planet origin, List<Planet> planets)
	{
		// Planets measured against no planets get Integer.MAX_VALUE, so they sort last in
		// ascending orders.
		if (planets.size() == 0)
			return Integer.MAX_VALUE;
		int totalDistance = 0;
		for (Planet planet: planets)
			totalDistance+= distance(planet,origin);
		// Integer division truncates. Example: distances 5, 6 and 8 give 19/3 = 6.
		return totalDistance/(planets.size());
	}
	private int minDistanceToPlanets(Planet origin, List<Planet> planets)
	{
		// Stays Integer.MAX_VALUE when the list is empty.
		int minDistance = Integer.MAX_VALUE;
		if (planets.size() > 0)
		{
			for (Planet planet: planets)
				if (minDistance > distance(origin,planet))
						minDistance = distance(origin,planet);
			return minDistance;
		}
		else
		{
			return minDistance;
		}
	}

	//
	// Moves remaining spare ships towards the planets close to the enemy.
	//
	public void moveRemainingFederationToMostStrategicPlanet()
	{
		// is the planet sending fleets part of a front line? if so send other planets to it
		List<Planet> planetsCloseToEnemy = planetsCloseToAnEnemy();
		// Sources of this turn's orders, rescue sources included; a planet may appear more than
		// once.
		List<Planet> sent = new ArrayList<Planet>(); 
		for (Attack attack: attacks)
			sent.add(attack.homePlanet);
		// For each source near the enemy, the nearest spare-holding planet that has not itself
		// sent an order ships all its spare ships there. Only one helper is used per source.
		// Because the whole spare count is sent, addAttack drops the helper from the map.
		for (Planet planet:sent)
		{
			if (planetsCloseToEnemy.contains(planet))
			{
				List<Planet> remainingHomePlanets = remainingHomePlanets();
				sortByDistance(planet,remainingHomePlanets);
				for (Planet helper: remainingHomePlanets)
				{
					if (!sent.contains(helper))
					{
						addAttack(helper,planet,planetsToSpareFleets.get(helper));	
						break;
					}
				}
			}				
		}
		
		// Second pass: each of our planets near the enemy pulls its nearest helper, skipping
		// senders and planets that are themselves near the enemy.
		for (Planet planet:MyPlanets())
		{
			if (planetsCloseToEnemy.contains(planet))
			{
				List<Planet> remainingHomePlanets = remainingHomePlanets();
				sortByDistance(planet,remainingHomePlanets);
				for (Planet helper: remainingHomePlanets)
				{
					if (!sent.contains(helper) && !planetsCloseToEnemy.contains(helper))
					{
						addAttack(helper,planet,planetsToSpareFleets.get(helper));	
						break;
					}
				}
				
				
			}				
		}
		// Runs only when none of our planets is within a third of the map's widest span of an
		// enemy planet.
		if (planetsCloseToEnemy.isEmpty())
			moveShipsToPlanetClosestToAllEnemyPlanets();
		
	}
	
	private void moveShipsToPlanetClosestToAllEnemyPlanets()
	{
		List<Planet> remainingHomePlanets = remainingHomePlanets();
		// The first entry after sorting is the spare-holding planet with the lowest average
		// distance to enemy planets.
		sortByStrategicLocation(remainingHomePlanets,EnemyPlanets());
		if (!remainingHomePlanets.isEmpty())
		{
			Planet mostStrategic = remainingHomePlanets.get(0);
			
			sortByDistance(mostStrategic,remainingHomePlanets);
			// The nearest other spare-holding planet sends all its spare ships there; at most one
			// such move is made, and none if only one planet has spare ships.
			for (Planet helper: remainingHomePlanets)
			{
				if (helper == mostStrategic)
					continue;

				addAttack(helper,mostStrategic,planetsToSpareFleets.get(helper));
				break;
			}
		}
	}
	private List<Planet> planetsCloseToAnEnemy()
	{
		List<Planet> closePlanets = new ArrayList<Planet>();
		for (Planet homePlanet : MyPlanets())
		{
			// The threshold is a third of the widest planet-to-planet distance, truncated.
			// Example: a span of 24 gives 8. With no enemy planets the minimum is
			// Integer.MAX_VALUE, so none qualify.
			if (minDistanceToPlanets(homePlanet,EnemyPlanets()) <=  maximumDistanceBetweenAnyTwoPlanets()/3)
				closePlanets.add(homePlanet);
		}
		
		return closePlanets;
	}
	// Return the number of ships available for ordering.
	private int totalShipRemainingToBeOrdered()
	{
		int totalShipsRemaining = 0;
		// Read from the current map, so it shrinks as addAttack deducts ships.
		for (Planet p: remainingHomePlanets())
			totalShipsRemaining += planetsToSpareFleets.get(p);
		return totalShipsRemaining;
	}

	private int fleetShips(List<Fleet> fleets)
	{
		int ships = 0;
		for (Fleet fleet: fleets)
			ships+= fleet.NumShips();
		return ships;
	}
	private void sortByDistance(final Planet planet, List<Planet> homePlanets)
	{
		Collections.sort(homePlanets,new Comparator<Planet>()
		{
			public int compare(Planet o1, Planet o2)
			{
				// Ascending distance from planet; planet itself, if listed, sorts first at
				// distance 0.
				Integer distance1 = distance(planet,o1);
				Integer distance2 = distance(planet,o2);
				return distance1.compareTo(distance2);
			}

		});
		

	}
	private int shipsNeededToWin(Planet homePlanet, Planet target, List<Fleet> enemyFleets, List<Fleet> myFleets)
	{
		// Counts ships on enemy planets strictly closer to the target than homePlanet is, leaving
		// out the target itself.
		int closerEnemyPlanetShips = planetShips(enemyPlanetsCloserThan(homePlanet,target,EnemyPlanets()));
		if (target.Owner() == MyBot.OPPONENT_ID)
		{
			// Garrison plus growth over the trip, plus inbound ships from enemyFleets, minus our
			// inbound ships, plus the closer enemy ships. Example: 10 + 2×5 + 3 − 4 + 6 = 25.
			// Negative results become 0.
			int neededToWin = target.NumShips() + target.GrowthRate()*distance(target,homePlanet)+ fleetShips(fleetsAttacking(target, enemyFleets)) - fleetShips(fleetsAttacking(target, myFleets)) + closerEnemyPlanetShips;
			return neededToWin > 0? neededToWin: 0;
		}
		else
		{
			// Same estimate without growth.
			int neededToWin =  target.NumShips() + fleetShips(fleetsAttacking(target, enemyFleets)) - fleetShips(fleetsAttacking(target, myFleets)) + closerEnemyPlanetShips;
			return neededToWin > 0? neededToWin: 0; 

		}
	}
	private int planetShips(List<Planet> enemyPlanets)
	{
		int ships = 0;
		for (Planet planet: enemyPlanets)
			ships+= planet.NumShips();
		return ships;
	}
	private List<Planet> enemyPlanetsCloserThan(Planet homePlanet, Planet target, List<Planet> planets)
	{
		List<Planet> closerPlanets = new ArrayList<Planet>();
		
		for (Planet planet: planets)
			if (planet!= target && distance(planet,target)  < distance(homePlanet,target))
				closerPlanets.add(planet);
		return closerPlanets;
	}
	private int shipsNeededToSave(Planet homePlanet,Planet closest, List<Fleet> enemyFleets, List<Fleet> myFleets)
	{
		List<Fleet> fleetsAttacking = fleetsAttacking(homePlanet,enemyFleets);

		// Incoming enemy ships minus the garrison and our inbound ships, floored at 0. Example: 30
		// − 12 − 5 = 13.
		int neededToSave = fleetShips(fleetsAttacking) - homePlanet.NumShips() - fleetShips(fleetsAttacking(homePlanet, myFleets));
		return neededToSave > 0? neededToSave: 0;
	}
	private int distanceToClosestFleet(Planet planet, List<Fleet> fleetsAttacking)
	{
		int closestFleet = 0;
		// Filters the list again by destination, so unrelated fleets may be passed in.
		List<Fleet> fleets = fleetsAttacking(planet,fleetsAttacking);
		if (!fleets.isEmpty())
		{
			// Smallest turns remaining among fleets bound for planet, or 0 when none are.
			closestFleet = fleets.get(0).TurnsRemaining();
			for (Fleet fleet: fleets)
				if (fleet.TurnsRemaining() < closestFleet)
					closestFleet = fleet.TurnsRemaining();
			return closestFleet;
		}
		else
		{
			return closestFleet;
		}
	}
	
	//
	// Rescue our own planets under attack.
	//
	public void rescuePlanets(List<Planet> homePlanets, List<Fleet> enemyFleets)
	{
		// Higher rescue value first, so the most valuable threatened planets claim helpers first.
		sortByRescueValue(homePlanets);
		for (Planet homePlanet: homePlanets)
		{
			// A fresh key copy per planet, without the planet itself, since it cannot rescue
			// itself.
			List<Planet> remainingHomePlanets = new ArrayList<Planet>(planetsToSpareFleets.keySet());
			remainingHomePlanets.remove(homePlanet);
			
			while (!remainingHomePlanets.isEmpty())			
			{
				// Nearest helper first; each helper is tried at most once for this planet.
				Planet closest = findClosest(homePlanet,remainingHomePlanets);
				remainingHomePlanets.remove(closest);
				// MyFleets() is read fresh, so ships sent by earlier iterations lower the need.
				// Example: need 7, first helper sends 4, the next pass sees 3.
				int expectedNeed =  shipsNeededToSave(homePlanet,closest, enemyFleets, MyFleets());
				// Subtracts growth gained before the first enemy fleet lands. Example: need 13,
				// growth 3, arrival in 2 turns gives 7.
				expectedNeed -= growthWhileWaiting(enemyFleets,homePlanet);
				expectedNeed = expectedNeed > 0? expectedNeed: 0;
				// Helps only if the need is positive and below the ships still orderable plus
				// growth from helpers not yet tried; otherwise it stops for this planet. A planet
				// with no inbound enemy needs 0 and stops at once.
				if (expectedNeed > 0 && expectedNeed < totalShipRemainingToBeOrdered()+futureRescueCapacity(enemyFleets,homePlanet,remainingHomePlanets))
				{
					Integer shipsToSend = planetsToSpareFleets.get(closest);
					// Sends the smaller of the helper's spare ships and the remaining need.
					if (shipsToSend > expectedNeed)
						shipsToSend = expectedNeed;
					addAttack(closest,homePlanet,shipsToSend);
				}
				else
				{
					break;
				}
			}
		
		}
	}

	private int growthWhileWaiting(List<Fleet> enemyFleets, Planet homePlanet)
	{
		List<Fleet> fleetsAttacking = fleetsAttacking(homePlanet,enemyFleets);
		int closestFleet = distanceToClosestFleet(homePlanet,fleetsAttacking);
		
		// 0 when no fleet in the list is bound for homePlanet.
		return homePlanet.GrowthRate()*closestFleet;
	}
	private int futureRescueCapacity(List<Fleet> enemyFleets,
			Planet homePlanet, List<Planet> remainingHomePlanets)
	{
		List<Fleet> fleetsAttacking = fleetsAttacking(homePlanet,enemyFleets);
		int closestFleet = distanceToClosestFleet(homePlanet,fleetsAttacking);
		int remainingGrowth = 0;
		for (Planet p: remainingHomePlanets)
			remainingGrowth += p.GrowthRate()*closestFleet;
		return remainingGrowth;
	}

	
	int shipsAttacking(Planet homePlanet,
			List<Fleet> otherFleets)
	{
		int attacking = 0;
		List<Fleet> fleets = fleetsAttacking(homePlanet,otherFleets);
		for (Fleet fleet: fleets)
			attacking +=fleet.NumShips();
		return attacking;
	}
	List<Fleet> fleetsAttacking(Planet p,
			List<Fleet> otherFleets)
	{
		List<Fleet> attacking = new ArrayList<Fleet>();
		for(Fleet fleet: otherFleets)
			if (fleet.DestinationPlanet() == p.PlanetID())
				attacking.add(fleet);
		return attacking;
	}
	int distanceOfNearestAttackingFleet(Planet homePlanet)
	{
		// Stays Integer.MAX_VALUE when no enemy fleet is inbound.
		int distance = Integer.MAX_VALUE;
		List<Fleet> enemyFleetsAttacking = fleetsAttacking(homePlanet,EnemyFleets());
		for (Fleet fleet: enemyFleetsAttacking)
			if (fleet.TurnsRemaining() < distance)
				distance = fleet.TurnsRemaining();
		return distance;
	}
	
	private int distance(Planet source, Planet destination)
	{

		double dx = source.X() - destination.X();
		double dy = source.Y() - destination.Y();
		// Euclidean distance rounded up, used as travel turns. Example: offsets 3 and 4 give 5;
		// offsets 1 and 1 give 2.
		return (int)Math.ceil(Math.sqrt(dx * dx + dy * dy));
	}
	
	private int numberOfShipsAttacking(Planet planet)
	{
		int count = 0;
		for (Fleet fleet: EnemyFleets())
			if (fleet.DestinationPlanet() == planet.PlanetID())
				count+= fleet.NumShips();
		return count;
	}
	
	private int sparableShips(Planet planet)
	{
		
		// Computed in long because the arrival distance is Integer.MAX_VALUE when nothing is
		// inbound, and multiplying it by growth would overflow int. Incoming ships not covered by
		// growth before arrival count as threat.
		long attackingShipsAmount = numberOfShipsAttacking(planet)-(long)distanceOfNearestAttackingFleet(planet)*planet.GrowthRate();
		attackingShipsAmount=attackingShipsAmount>0?attackingShipsAmount:0;
		// Keeps one ship plus the threat; the result may be negative. Example: 20 ships, growth 2,
		// 10 ships arriving in 3 turns gives 20 − 1 − 4 = 15.
		int sparableSize =planet.NumShips()-1-(int)attackingShipsAmount;
		return sparableSize;
	}

		
	public Map<Planet,Integer> planetsWithSpareFleets()
	{
		
		// Spare ships leave a garrison on the source planet that can
		// withstand the enemy fleets heading to it.
		
		HashMap<Planet,Integer> sparableFleets = new HashMap<Planet,Integer>();
		for (Planet homePlanet: MyPlanets())
		{
			// Only planets with a positive count enter the map, so addAttack finds every planet it
			// is handed.
			if (sparableShips(homePlanet) > 0)
			{
				sparableFleets.put(homePlanet, sparableShips(homePlanet));
			}
		}
		
		return sparableFleets;
	}

	
	public List<Attack> attackOrders(Map<Planet,Integer> planetsToSpareFleets)
	{
		
		// Static, so it counts calls across every instance; the opening phase depends on it.
		numberOfTurns++;
		
		this.planetsToSpareFleets = planetsToSpareFleets;
		
		// EnemyPlanets returns a new list, so adding neutral planets to it changes no stored
		// state.
		List<Planet> targets = EnemyPlanets();
		targets.addAll(NeutralPlanets());
		sortByValue(targets,EnemyFleets(),MyFleets());
		if(numberOfTurns == 1 ||numberOfTurns == 2)
		{
			burstToClosePlanets(targets, MyFleets(), EnemyFleets());
		}
		else
		{
			rescuePlanets(MyPlanets(),EnemyFleets());
			attackPlanetsWithShipsFromSinglePlanets(targets,MyFleets(),EnemyFleets());
			attackWithRemainingFederation(targets,MyFleets(),EnemyFleets());
			moveRemainingFederationToMostStrategicPlanet();
		}
		// The same attacks list is returned each call, so calling again on one instance adds to
		// earlier orders.
		return attacks;

	}

	private Planet findClosest(Planet planet, Collection<Planet> planets)
	{
		Planet closest = null;
		for (Planet p: planets)
			if (closest == null || distance(planet,p) < distance(planet,closest))
				closest = p;
		return closest;
	}
	private List<Planet> closerThan(Planet planet,List<Planet> planets,int distance)
	{
		List<Planet> closest = new ArrayList<Planet>();
		for (Planet p: planets)
			if (distance(planet,p) < distance)
				closest.add(p);
		return closest;
	}

	public static int numberOfTurns = 0;

	
	//
	// Opening turns: captures valuable planets that are no closer to any enemy
	// than to us.
	//
	public void burstToClosePlanets(List<Planet> otherPlanets, List<Fleet> myFleets, List<Fleet> enemyFleets)
	{
		boolean orderWasIssued = true;
		// Passes repeat while the last pass issued an order and both spare ships and untargeted
		// planets remain.
		while (!remainingHomePlanets().isEmpty() &&  !remainingOtherPlanets(otherPlanets).isEmpty() && orderWasIssued)
		{
			orderWasIssued = false;
			for (Planet homePlanet: remainingHomePlanets())
			{
				List<Planet> remainingOtherPlanets = remainingOtherPlanets(otherPlanets);
				List<Planet> attackable = attackable(homePlanet,remainingOtherPlanets);
				if (attackable.size() > 0)
				{
					// sort attackable by value
					sortByValue(attackable,enemyFleets,myFleets);
					if (attackable.size() > 0)
					{
						Planet target = attackable.get(0);
						int neededToWin = shipsNeededToWin(homePlanet,target,enemyFleets,myFleets);

						// The target must be no farther from home than from any enemy planet, and
						// its need must be positive and fit the ships still orderable. It must
						// also stay under a third of our total ships.
						if ((distance(target,homePlanet)<= minDistanceToPlanets(target,EnemyPlanets())) && (neededToWin <= totalShipRemainingToBeOrdered()) && (neededToWin > 0) && (neededToWin < totalShips(MyBot.PLAYER_ID)/3) )
						{
							Integer shipsToSend =  planetsToSpareFleets.get(homePlanet);
							// Sends need plus two only when spare ships strictly exceed that.
							// Example: need 5 with 8 spare sends 7; with 7 spare nothing is sent.
							if (shipsToSend > neededToWin + 2)
							{
								shipsToSend = neededToWin + 2;
								addAttack(homePlanet,target,shipsToSend);
								orderWasIssued = true;
							}
						}
					}
				}
			}
		}
	}
	
	// Remaining fleets
	public void attackWithRemainingFederation(List<Planet> otherPlanets, List<Fleet> myFleets, List<Fleet> enemyFleets)
	{
		// For each target starting with the most valuable:
		//     Find the closest source planet that is capable of taking the target.
		boolean done = false;
		// while there are ships remaining
		while (!remainingHomePlanets().isEmpty() && !done )
		{
			// Fixed for this pass, so orders made during the pass do not tighten the check below.
			int totalShipsRemaining = totalShipRemainingToBeOrdered();
			done = true;
			// All targets are considered again, including ones already attacked this turn.
			List<Planet> remainingOtherPlanets = new ArrayList<Planet>(otherPlanets);
			
			sortByValue(remainingOtherPlanets,enemyFleets,myFleets);
			for (Planet planet: remainingOtherPlanets) 
			{
				// Skips targets whose garrison alone exceeds the ships still orderable.
				if (planet.NumShips() > totalShipRemainingToBeOrdered())
					continue;
				List<Planet> homePlanets = remainingHomePlanets();
				sortByDistance(planet,homePlanets);
				for (Planet attacker: homePlanets )
				{
					// Uses the list passed in, so orders issued earlier in this phase do not lower
					// the estimate.
					int neededToWin = shipsNeededToWin(attacker, planet, enemyFleets, myFleets);					
					neededToWin = neededToWin >0?neededToWin:0;
					Integer shipsToSend = planetsToSpareFleets.get(attacker);
					if (neededToWin > 0 && neededToWin +2< totalShipsRemaining && neededToWin < totalShips(MyBot.PLAYER_ID)/2 )
					{
						done = false;
						// Sends the smaller of the spare count and need plus two. If that falls
						// short of the need, the next nearest attacker adds more. Example: need
						// 10, 6 spare sends 6, then a planet with 15 spare sends 12 and stops.
						if (shipsToSend > neededToWin + 2)
							shipsToSend = neededToWin + 2;
						addAttack(attacker,planet,shipsToSend);
						if (shipsToSend >= neededToWin)
							break;
					}
	
				}
	
			}
		}


	}
	private int potentialHelpFromCloserFriends(Planet homePlanet, Planet enemy)
	{
		// Sums the growth of our other planets strictly closer to homePlanet than the enemy is.
		List<Planet> friends = closerThan(homePlanet, MyPlanets(), distance(homePlanet, enemy));
		friends.remove(homePlanet);
		int potential = 0;
		for (Planet friend: friends)
			potential += friend.GrowthRate();
		return potential;
		
	}
	
	//
	// Sorts planets by attack value, most valuable first.
	//
	private void sortByValue(List<Planet> targets, final List<Fleet> enemyFleets, final List<Fleet> myFleets)
	{

		Collections.sort(targets,new Comparator<Planet>()
		{
			public int compare(Planet p1, Planet p2)
			{

				// Reversed comparison, so higher value sorts first.
				return new Integer(value(p2)).compareTo(new Integer(value(p1)));
			}
			private int value(Planet planet)
			{			
				double	growthRatio = (double)planet.GrowthRate()/maxGrowthRate();
				// Nearest spare-holding planet's distance as a share of the widest span on the
				// map.
				double  distanceRatio = (double)minimumDistanceFromAvailableFederation(planet)/maximumDistanceBetweenAnyTwoPlanets();

				int enemyValue = planet.Owner() == MyBot.OPPONENT_ID?50:0;
				
				int distanceValue = 100-(int)(100*distanceRatio);
				// 0 when we own no planets; integer arithmetic truncates the scaled average.
				int graphDistanceValue = MyPlanets().isEmpty()? 0: 100-100*averageDistanceToPlanets(planet,MyPlanets())/maximumDistanceFromFederationForAnyPlanet();

				
	
				int cost = planet.NumShips() + shipsAttacking(planet, enemyFleets) - shipsAttacking(planet, myFleets);
				int growthValue = (int)(150*growthRatio) ;
				// Example: growth 3 of max 5 gives 90, distance ratio 0.25 gives 75, graph 100 −
				// 600/20 = 70, opponent bonus 50, cost 12; value is 273.
				int value = graphDistanceValue + distanceValue + growthValue + enemyValue - cost;

				return value;
			}
		});
	}
	private void sortByRescueValue(List<Planet> homePlanets)
	{

		Collections.sort(homePlanets,new Comparator<Planet>()
		{
			public int compare(Planet p1, Planet p2)
			{

				return new Integer(value(p2)).compareTo(new Integer(value(p1)));
			}
			private int value(Planet planet)
			{			
				double	growthRatio = (double)planet.GrowthRate()/maxGrowthRate();

				
				// Up to 50 for planets near our others, plus up to 100 for growth; garrison size
				// plays no part.
				int graphDistanceValue = 50-50*averageDistanceToPlanets(planet,MyPlanets())/maximumDistanceFromFederationForAnyPlanet();

				int growthValue = (int)(100*growthRatio) ;

				int value = graphDistanceValue +  growthValue;

				return value;
			}
		});
	}
	
	public int maxCost()
	{
		// Stays Integer.MIN_VALUE when there are no planets.
		int cost = Integer.MIN_VALUE;
		for (Planet planet: planets)
		{
			int planetCost = planet.NumShips() + shipsAttacking(planet, EnemyFleets()) - shipsAttacking(planet, MyFleets());
			if (planetCost > cost)
				cost = planetCost;
		}
		return cost;
	}

	public int maxGrowthRate()
	{
		int rate = Integer.MIN_VALUE;
		for (Planet planet: planets)
			if (planet.GrowthRate() > rate)
				rate = planet.GrowthRate();
		return rate;
	}
	
	public int averageGrowthRate()
	{
		int total = 0;
		for (Planet planet: planets)
			total+= planet.GrowthRate();
		// Integer average, truncated.
		return total/(planets.size());
	}
	
	
	public int minimumDistanceFromAvailableFederation(Planet target)
	{
		int distance = Integer.MAX_VALUE;
		// Scans only planets still holding spare ships; Integer.MAX_VALUE when none do.
		for (Planet planet: planetsToSpareFleets.keySet())
			if (distance(planet,target) < distance)
				distance = distance(planet,target);
		return distance;
	}
	public int maximumDistanceFromAvailableFederation(Planet target)
	{
		int distance = Integer.MIN_VALUE;
		for (Planet planet: planetsToSpareFleets.keySet())
			if (distance(planet,target) > distance)
				distance = distance(planet,target);
		return distance;
	}
	public int maximumDistanceFromFederationForAnyPlanet()
	{
		int distance = 0;
		// Widest distance from any planet to one of ours; 0 when we own none.
		for (Planet planet1: planets)
			for (Planet planet2: MyPlanets())
				if (distance(planet1,planet2) > distance)
						distance = distance(planet1,planet2);
		return distance;
	}
	
	public int maximumDistanceBetweenAnyTwoPlanets()
	{
		int distance = 0;
		// Checks every ordered pair, so cost grows with the square of the planet count.
		for (Planet planet1: planets)
			for (Planet planet2: planets)
				if (distance(planet1,planet2) > distance)
						distance = distance(planet1,planet2);
		return distance;
	}
	public int enemyProduction()
	{
		int prod = 0;
		for (Planet p: EnemyPlanets())
				prod += p.GrowthRate();
		return prod;
	}
	public int myProduction()
	{
		int prod = 0;
		for (Planet p: MyPlanets())
				prod += p.GrowthRate();
		return prod;
	}
	public int NumPlanets()
	{
		return planets.size();
	}

	public Planet GetPlanet(int planetID)
	{
		// Relies on list index equal to planet ID, as ParseGameState assigns.
		return planets.get(planetID);
	}

	public int NumFleets()
	{
		return fleets.size();
	}

	public Fleet GetFleet(int fleetID)
	{
		// Indexes the fleet list, which includes fleets appended by addAttack.
		return fleets.get(fleetID);
	}

	public List<Planet> Planets()
	{
		return planets;
	}
	public List<Planet> MyPlanets()
	{
		List<Planet> r = new ArrayList<Planet>();
		for(Planet p : planets)
			if(p.Owner() == MyBot.PLAYER_ID)
				r.add(p);
		return r;
	}
	public List<Planet> NeutralPlanets()
	{
		List<Planet> r = new ArrayList<Planet>();
		for(Planet p : planets)
			if(p.Owner() == MyBot.NEUTRAL_ID)
				r.add(p);
		return r;
	}
	public List<Planet> EnemyPlanets()
	{
		List<Planet> r = new ArrayList<Planet>();
		for(Planet p : planets)
			if(p.Owner() >= MyBot.OPPONENT_ID)
				r.add(p);
		return r;
	}
	public List<Planet> NotMyPlanets()
	{
		List<Planet> r = new ArrayList<Planet>();
		for(Planet p : planets)
			if(p.Owner() != MyBot.PLAYER_ID)
				r.add(p);
		return r;
	}

	public List<Fleet> Fleets()
	{
		List<Fleet> r = new ArrayList<Fleet>();
		for(Fleet f : fleets)
			r.add(f);
		return r;
	}

	public List<Fleet> MyFleets()
	{
		List<Fleet> r = new ArrayList<Fleet>();
		for(Fleet f : fleets)
			if(f.Owner() == MyBot.PLAYER_ID)
				r.add(f);
		return r;
	}

	public List<Fleet> EnemyFleets()
	{
		List<Fleet> r = new ArrayList<Fleet>();
		for(Fleet f : fleets)
			if(f.Owner() != MyBot.PLAYER_ID)
				r.add(f);
		return r;
	}

	public int Distance(int sourcePlanet, int destinationPlanet)
	{
		Planet source = planets.get(sourcePlanet);
		Planet destination = planets.get(destinationPlanet);
		double dx = source.X() - destination.X();
		double dy = source.Y() - destination.Y();
		// Same rounding as distance, but looked up by planet index.
		return (int)Math.ceil(Math.sqrt(dx * dx + dy * dy));
	}

	// Returns the number of ships that the current player has, either located
	// on planets or in flight.
	public int totalShips(int playerID)
	{
		int numShips = 0;
		for (Planet p : planets)
			if (p.Owner() == playerID)
				numShips += p.NumShips();
		for (Fleet f : fleets)
			if (f.Owner() == playerID)
				numShips += f.NumShips();
		return numShips;
	}

	// Sends an order to the server that the planet wars engine should move
	// numShips ships from source planet to destination planet.
	public void IssueOrder(int sourcePlanet, int destinationPlanet, int numShips)
	{
		// Writes "source destination ships" and flushes so the server gets the order at once.
		System.out.println(""+sourcePlanet + " " + destinationPlanet +
				" " + numShips);
		System.out.flush();
	}
	public void IssueOrder(Planet source, Planet dest, int numShips)
	{
		System.out.println(""+ source.PlanetID() + " " + dest.PlanetID() +
				" " + numShips);
		System.out.flush();
	}

	// Sends the game server a "go" message, indicating that the bot is now
	// done with its turn.
	public void FinishTurn()
	{
		System.out.println("go");
		System.out.flush();
	}

	// Returns true if the named player owns at least one planet or fleet.
	// Otherwise, the player is deemed to be dead and false is returned.
	public boolean IsAlive(int playerID)
	{
		for (Planet p : planets)
			if (p.Owner() == playerID)
				return true;
		for (Fleet f : fleets)
			if (f.Owner() == playerID)
				return true;
		return false;
	}

	// If the game is not yet over (ie: at least two players have planets or
	// fleets remaining), returns -1.  If the game is over (ie: only one player
	// is left) then that player's number is returned.  If there are no
	// remaining players, then the game is a draw and 0 is returned.
	public int Winner()
	{
		// A set of owner IDs, so each distinct owner counts once, whatever it is.
		Set<Integer> remainingPlayers = new TreeSet<Integer>();
		for (Planet p : planets)
			remainingPlayers.add(p.Owner());
		for (Fleet f : fleets)
			remainingPlayers.add(f.Owner());
		switch (remainingPlayers.size())
		{
		case 0:
			return 0;
		case 1:
			// The single remaining owner ID is returned as is.
			return (Integer)remainingPlayers.toArray()[0];
		default:
			return -1;
		}
	}

	// Store all the planets and fleets.
	private int ParseGameState(String s)
	{
		planets.clear();
		fleets.clear();
		int planetID = 0;
		String[] lines = s.split("\n");
		for (int i = 0; i < lines.length; ++i)
		{
			String line = lines[i];
			// Everything from '#' on is ignored.
			int commentBegin = line.indexOf('#');
			if (commentBegin >= 0)
				line = line.substring(0, commentBegin);
			if (line.trim().length() == 0)
				continue;
			// Split on single spaces, so tokens must be separated by exactly one space.
			String[] tokens = line.split(" ");
			if (tokens.length == 0)
				continue;
			if (tokens[0].equals("P"))
			{
				// Format: P x y owner ships growth. A malformed line ends parsing and returns 0,
				// keeping what was read so far.
				if (tokens.length != 6)
					return 0;
				double x = Double.parseDouble(tokens[1]);
				double y = Double.parseDouble(tokens[2]);
				int owner = Integer.parseInt(tokens[3]);
				int numShips = Integer.parseInt(tokens[4]);
				int growthRate = Integer.parseInt(tokens[5]);
				Planet p = new Planet(planetID++,
						owner,
						numShips,
						growthRate,
						x, y);
				planets.add(p);
			}
			else if (tokens[0].equals("F"))
			{
				// Format: F owner ships source destination tripLength turnsRemaining.
				if (tokens.length != 7)
					return 0;
				int owner = Integer.parseInt(tokens[1]);
				int numShips = Integer.parseInt(tokens[2]);
				int source = Integer.parseInt(tokens[3]);
				int destination = Integer.parseInt(tokens[4]);
				int totalTripLength = Integer.parseInt(tokens[5]);
				int turnsRemaining = Integer.parseInt(tokens[6]);
				Fleet f = new Fleet(owner,
						numShips,
						source,
						destination,
						totalTripLength,
						turnsRemaining);
				fleets.add(f);
			}
			else
			{
				return 0;
			}
		}
		return 1;
	}

	
	// Appends a message to the log file.
	public static void log(String message)
	{
			try {
			    // Opens in append mode and closes after each message; an IOException drops the
			    // message.
			    BufferedWriter out = new BufferedWriter(new FileWriter("runlog.txt",true));
			    out.write(message);
			    out.newLine();
			    out.close();
			    
			} catch (IOException e) {
			    // Fail silently
			}	
	}
	// Stores an exception stack trace in a log file.
	public static void log(Exception e)
	{
		  // Renders the stack trace to text and logs it as one message.
		  StringWriter sw = new StringWriter();
		  PrintWriter pw = new PrintWriter(sw, true);
		  e.printStackTrace(pw);
		  pw.flush();
		  sw.flush();
		  log(sw.toString());
	}
	
	
	public static List<Integer> productionHistory = new ArrayList<Integer>();
}
