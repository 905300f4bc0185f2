package ch.cytatix.labyrinth;

/**
 * This class represents a position with its distance from the starting point in a shortest-path algorithm
 */
class TreePosition extends Position
// Represents a position with its distance from the starting point
implements Comparable<TreePosition>
{
  public int dist;  // Distance from the starting point

  TreePosition(final int x, final int y, final int d)
  {
    super(x, y);
    dist = d;
  }

  public int compareTo(final TreePosition pos)
  /*
   * Compares two positions by distance: returns 1 if this one is
   * higher (farther), otherwise -1; never returns 0.
   */
  {
    // Equal distances also give -1, so two positions at the same distance each report themselves
    // as the smaller one.
    int result = -1;

    if(dist > pos.dist)
    {
      result = 1;
    }

    return result;
  }

  
}
