/*
 * Counts round-trip times into histogram slots bounded by the given limits and reports the integer
 * average and the counts as text. Each time goes to the first bracket it is below. With brackets
 * {100, 500}, 50 ms lands in slot 0, 300 ms in slot 1 and 700 ms in the extra slot 2.
 */
package com.cyridor.util;

public class TimeBracketLogger 
{
	private final int mOccurences[];//more than last bracket has an extra index
	int	mTotalCount=0;
	long mTotalTime=0;
	private final long mBrackets[];
	public TimeBracketLogger(long[] brackets)
	{
		mBrackets=brackets;
		mOccurences= new int[mBrackets.length+1];
		for(int i=0;i<mOccurences.length;i++)
		{
			mOccurences[i]=0;
		}
	}
	public void logTime(long t)
	{
		mTotalTime+=t;
		mTotalCount++;
		int i;
		for(i=0;i<mBrackets.length;i++)
		{
			if(t<mBrackets[i])
			{
				mOccurences[i]++;
				return;
			}
		}
		mOccurences[i]++;//above max
	}
	
	public String getLogText()
	{
		if(mTotalCount==0)
			return "No data";
		String text ="roundtrip avg: "+mTotalTime/mTotalCount+"ms on total: "+mTotalCount+ " msgs \n";
	
		int i;
		for(i =0;i<mBrackets.length;i++)
		{
		    
		    text+=mOccurences[i]+" < "+mBrackets[i]+"ms, ";
		}
		// Needs at least one bracket, because the overflow line reads mBrackets[i-1].
		text+=(mOccurences[i]+" > "+mBrackets[i-1]+"ms ");
		return text;
		
		
	}
	
}
