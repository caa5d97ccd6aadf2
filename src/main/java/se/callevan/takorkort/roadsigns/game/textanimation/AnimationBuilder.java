package se.callevan.takorkort.roadsigns.game.textanimation;

import java.util.ArrayList;
import java.util.List;

import se.callevan.takorkort.roadsigns.game.textanimation.exeptions.NullPartException;

/**
 * Holds the animation parts in the order they were added; Builder is an inner class that writes
 * into this instance's list.
 */
public class AnimationBuilder
{
	private List<Part> fpsList = new ArrayList<>();
	
	private AnimationBuilder() {}
	
	public static Builder newBuilder()
	{
	    // Every call creates a fresh instance, so separate builders never share parts.
	    return new AnimationBuilder().new Builder();
	}
	
	public List<Part> getFpsList()
	{
	    // Returns the live list, not a copy.
	    return this.fpsList;
	}
	
	public class Builder
	{
	    /**
	     * add a part with a constant fps
	     *
	     * @param durationInMillis duration of the part
	     * @param fps frames in the second for the part of animation
	     *
	     * @return {@linkplain AnimationBuilder.Builder}
	     */
	    public AnimationBuilder.Builder addPart(long durationInMillis, int fps)
	    {
	        // A constant fps is stored as a part whose start and end fps are equal.
	        fpsList.add(new Part(durationInMillis, fps, fps));
	        return this;
	    }
	
	    /**
	     * add a part with a constant fps and an alpha animation
	     *
	     * @param durationInMillis duration of the part
	     * @param fps frames in the second for the part of animation
	     * @param alphaBuilder alpha configuration
	     *
	     * @return {@linkplain AnimationBuilder.Builder}
	     */
	    public AnimationBuilder.Builder addPart(long durationInMillis, int fps, AlphaBuilder alphaBuilder)
	    {
	        fpsList.add(new Part(durationInMillis, fps, alphaBuilder));
	        return this;
	    }
	
	    /**
	     * add a part whose fps changes from start to finish
	     *
	     * @param durationInMillis duration of the part
	     * @param from frames in the second for start
	     * @param to frames in the second for finish
	     *
	     * @return {@linkplain AnimationBuilder.Builder}
	     */
	    public AnimationBuilder.Builder addPart(long durationInMillis, int from, int to)
	    {
	        fpsList.add(new Part(durationInMillis, from, to));
	        return this;
	    }
	
	    /**
	     * add a part whose fps changes from start to finish, with an alpha animation
	     *
	     * @param durationInMillis duration of the part
	     * @param from frames in the second for start
	     * @param to frames in the second for finish
	     * @param alphaBuilder {@linkplain AlphaBuilder} for alpha configuration
	     *
	     * @return {@linkplain AnimationBuilder.Builder}
	     */
	    public AnimationBuilder.Builder addPart(long durationInMillis, int from, int to, AlphaBuilder alphaBuilder)
	    {
	        fpsList.add(new Part(durationInMillis, from, to, alphaBuilder));
	        return this;
	    }
	
	    /**
	     * build the animation, or return null if no part was added
	     *
	     * @return {@linkplain AnimationBuilder}
	     */
	    public AnimationBuilder build()
	    {
	    	// build returns the same outer instance, so calling addPart afterwards still changes
	    	// the built animation.
	    	if(fpsList.size() > 0)
	    	{
	    		return AnimationBuilder.this;
	    	}
	    	else
	    	{
				try
				{
					// The exception is only thrown to print a stack trace; callers get null for an
					// empty animation and must handle it.
					throw new NullPartException("Didn`t find the parts on animation, try to use addPart() method");
				}
				catch (NullPartException e)
				{
					e.printStackTrace();
				}
	    		return null;
	    	}
	
	    }
	
	}
	
}
