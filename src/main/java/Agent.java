import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * Learned values for every board live in one static table; createDict must run before any lookup,
 * or get returns null and the casts throw.
 */
public class Agent {

	/**
	 * Keyed by a nine-digit board string, cell 0 first (0 empty, 1 X, 2 O). Entries 0 to 8 hold
	 * Double values per cell; entry 9 holds a String, so reading it as a double throws
	 * ClassCastException.
	 */
	public static HashMap<String, HashMap<Integer, Object>> qTable = new HashMap<String, HashMap<Integer, Object>>();

	//our optimistic starting value
	static double startvalue = 1.2;
	//learning rate
	static double alpha = 0.3;
	//damping factor
	static double gama = 0.9;

	/**
	 * Both state strings must already be keys and both indices must be 0 to 8. With the defaults,
	 * Q=1.2, reward 1 and next value 1.2 give 0.7*1.2 + 0.3*(1 + 0.9*1.2) = 1.464.
	 */
	public static void updateDictValue(String currentStringState, int currentActionIndex, String newStringState,int selectedIndex, double reward) {
		//Q(s, a) = (1 - a) * Q(s, a) + a * (reward + gama * v(s'))
		//when in state s, and perfoming action a, with observed new state s', learning rate a, immediate reward r, and damping factor gama
		double currentStateValue = (double) qTable.get(currentStringState).get(currentActionIndex);
		double newStateValue = (double) qTable.get(newStringState).get(selectedIndex);
		double value = (1 - alpha) * currentStateValue + alpha * (reward + gama * newStateValue);

		qTable.get(currentStringState).put(currentActionIndex, value);

		// Entry 9 names a linked state that gets the same value; createDict stores it empty, which
		// skips the copy.
		String linkedState = (String) qTable.get(currentStringState).get(9);
		//if there is an inverse state of the current state, we want to update the value of the inverse state as well.
		if (linkedState.length() != 0)
		{
			qTable.get(linkedState).put(currentActionIndex, value);
		}
	}

	/**
	 * Returns an index 0 to 8 that is empty in the given state, or 10 when no cell is empty; ties
	 * go to a random pick.
	 */
	public static int chooseCell(String currentStringState) //choose a random cell among the cells with the highest value
	{
		//Greedy algorithm is that we always choose the option that maximizes the value of Q(s, a).
		//We pick any empty cell with the highest value
		Double maxValue = -3.0; //initial value should be smaller then all values in the dict.
		Integer maxIndex = 10; //Initial index never used, so set to a number bigger than max index in dict.
		HashMap<Integer, Object> actions = qTable.get(currentStringState);
		
		int[] cellDigits = new int[currentStringState.length()];
        for(int i=0; i<currentStringState.length(); i++)
        {
            // Any character but '0' counts as occupied, including non-digits, which give -1. The
            // string needs at least nine characters.
            cellDigits[i] = Character.digit(currentStringState.charAt(i),10);
        }
        int num = -1;
		
		// The num-th entry is paired with cellDigits[num], so entries must arrive in key order 0 to 8.
		Iterator<Map.Entry<Integer, Object>> it = actions.entrySet().iterator();
        while (it.hasNext()) 
        {
        	Map.Entry<Integer, Object> action = it.next();
        	// Stops before entry 9, whose String value would fail the double cast.
        	if(num==8)
        		break;
        	int key = action.getKey();
            double value = (double) action.getValue();
            num++;
            if(cellDigits[num]!=0)
            	continue;
            // Strict comparison keeps the first maximum; the second pass gathers every empty cell
            // that shares it.
            if(Double.compare(value, maxValue)>0)
            {
            	 maxValue = value;
                 maxIndex = key;
            }
        }	
        
		ArrayList<Integer> equalsValues = new ArrayList<Integer>();
		Iterator<Map.Entry<Integer, Object>> it2 = actions.entrySet().iterator();
		num = -1;
		while (it2.hasNext()) 
        {
             Map.Entry<Integer, Object> action = it2.next();
             if(num==8)
         		break;
        	 int key = action.getKey();
             double value = (double) action.getValue();
             num++;
             if(cellDigits[num]!=0)
             	continue;
             // maxValue is unboxed here, so this is a numeric equality test.
             if(value==maxValue)
             	equalsValues.add(key);
        }
		if(equalsValues.size()!=0)
			return equalsValues.get(new Random().nextInt(equalsValues.size()));
		else 
			return maxIndex;
	}

	/**
	 * Builds all 3^9 = 19683 boards with ten entries each. Calling it again replaces every entry
	 * and drops learned values.
	 */
	public static void createDict() 
	{
		//3 states = empty, player, or enemy.
		//first argument = 0, 1, or 2
		//second argument = 0, 1, or 2
		//third argument = 0, 1, or 2
		//etc...
		
		//All combinations (with repetition) of the 3 states over the 9 cells
		String temp = "";
		for(int f=0; f<3;f++)
			for(int j=0; j<3;j++)
				for(int k=0; k<3;k++)
					for(int l=0; l<3;l++)
						for(int m=0; m<3;m++)
							for(int n=0; n<3;n++)
								for(int o=0; o<3;o++)
									for(int p=0; p<3;p++)
										for(int q=0; q<3;q++)	
										{
											// f is the leftmost digit and stands for cell 0,
											// matching the order Board uses to build its state
											// string.
											temp = "";
											temp += Integer.toString(f);
											temp += Integer.toString(j);
											temp += Integer.toString(k);
											temp += Integer.toString(l);
											temp += Integer.toString(m);
											temp += Integer.toString(n);
											temp += Integer.toString(o);
											temp += Integer.toString(p);
											temp += Integer.toString(q);
											HashMap<Integer, Object> vTable = new HashMap<Integer, Object>();
											for(int i=0;i<9;i++)
											{
												vTable.put(i, startvalue);
											}
											vTable.put(9, "");
											qTable.put(temp, vTable);
										}
	}

}
