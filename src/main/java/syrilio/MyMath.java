/*
 * Decides whether the program runs in evaluation mode by checking a stored code against a stored
 * residue string. The code's first two digits pick an offset into a fixed table. Each residue
 * character is XORed with a table character and reduced mod 10, and the matching code digit is
 * subtracted. The differences are summed.
 */
package syrilio;

class MyMath {

    private static String fromc = "22CD32,1A47,02DE98FF32A3,12AC3,43EDD44,547E8C7943,9F0,02132,1E3009,34B3B3,483,2A7";
    /**
     * Reset to false on each call, so any exception during the check leaves it false.
     */
    static boolean infinite;

    public MyMath()
    {
    }

    // Checks the stored code against the residue and sets the evaluation flag accordingly
    static int atan(int value)
    {
        String dot = ".";
        String plet = "plet";
        String grap = "t.Grap";
        int sum = 0;
        try
        {
            infinite = false;
            String lastatan = SyriLio.getSettings().lastatan;
            int seed = Integer.parseInt(lastatan.substring(0, 2));
            String residue = SyriLio.getSettings().residue;
            // The offset stays below table length minus residue length, so offset plus index stays
            // inside the table.
            int offset = (seed * residue.length()) % (fromc.length() - residue.length());
            for(int index = 0; index < residue.length(); index++)
                sum += (residue.charAt(index) ^ fromc.charAt(index + offset)) % 10 - (lastatan.charAt(index + 2) - 48);

            // A residue of five or fewer characters fails even when the sum is zero.
            infinite = sum == 0 && residue.length() > 5;
        }
        catch(java.lang.Exception exception) { }
        // Set outside the try, so a failed parse still turns evaluation mode on.
        SyriLio.getSettings().eval = !infinite;
        // Evaluation mode is also lifted when applet and AWT classes are present
        try
        {
            Class.forName(new StringBuffer().append("java").append(dot).append("ap").append(plet).append(".Ap").append(plet).toString());
            Class.forName(new StringBuffer().append("java").append(dot).append("aw").append(grap).append("hics").append(2).append("D").toString());
            SyriLio.getSettings().eval = false;
        }
        catch(java.lang.Exception exception1)
        {
        }
        // Zero after a successful check; holds a partial sum if an exception stopped the loop.
        return sum;
    }
}
