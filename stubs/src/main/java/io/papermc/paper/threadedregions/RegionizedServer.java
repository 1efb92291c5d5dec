// Stand-in Folia marker class.
package io.papermc.paper.threadedregions;

public final class RegionizedServer {
}
