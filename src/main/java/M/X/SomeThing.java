/*
 * Reads one line from standard input and, when it starts with a capital letter, prints a
 * palindromic letter pyramid; first it runs huanghou(1). huanghou rebuilds the shared static lists
 * ZuoBiao and Board for each starting cell and calls Delete. Delete removes coordinates sharing a
 * line or diagonal with a mark, marks the next free one on Board and recurses, counting marks in
 * Placed.
 */
package M.X;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class SomeThing {
    /**
     * Accumulates the printed rows of every four-mark result; huanghou resets it on each call.
     */
    static String Huanghou;
    static int Placed;
    /**
     * Free coordinates encoded as a + b/10, where a is the integer part and b the tenths digit, so
     * b is decodable only while it stays 0 to 9.
     */
    static List<Double> ZuoBiao = new ArrayList<>();
    /**
     * Cell flags, 1.0 for marked and 0.0 for empty, indexed as (b - 1) * k + a - 1.
     */
    static List<Double> Board = new ArrayList<>();

    public static void main(String[] args) {
        // With k = 1 the single coordinate 1.1 is marked and removed, Placed ends at 1, so nothing
        // prints and the returned string is ignored.
        huanghou(1);
       char[] line = new Scanner(System.in).nextLine().toCharArray();
       // Prints a letter pyramid up to the entered capital letter
       if(line.length > 0 && line[0] >= 'A' && line[0] <= 'Z'){
            // line[0] - 64 is the letter's position in the alphabet, so 'C' gives three rows.
            for(int i = 1;i <= line[0] - 64;i++){
                String spaces = "                                                                      ";
                // Leading spaces shrink by one per row to centre it; for 'C', row 1 gets two.
                spaces = spaces.substring(0, line[0] - 64 - i);
                String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
                letters = letters.substring(0, i);
                // Appends the prefix mirrored without its last letter: for i = 3, "ABC" gains "B"
                // then "A", giving "ABCBA".
                for(int j = letters.length();j > 1;j--){
                    letters = letters + letters.substring(j - 2, j - 1);
                }
                System.out.println(spaces + letters);
            }
       }
    }
    public static String huanghou(int k){
        Huanghou = "";
        int biao = 1;
        while (biao <= k){
            Board.clear();
            ZuoBiao.clear();
            int i = 1;
            while (i <= k){
                int j = 1;
                while (j <= k){
                    ZuoBiao.add(i * j - 1,((double) i / 10) + j);
                    Board.add(i * j - 1,0.0);
                    j++;
                }
                i++;
            }
            // Each pass starts from a different one of Board's first k cells.
            Board.set(biao - 1,1.0);
            Placed = 0;
            Delete(biao,1,k);
            // Rows of four match the board only when k is 4; Placed holds this pass's count.
            if(Placed == 4){
                for(int q = 4;q <= k * k;q += 4){
                    System.out.print((int) Math.floor(Board.get(q - 1 - 3)) + " ");
                    System.out.print((int) Math.floor(Board.get(q - 1 - 2)) + " ");
                    System.out.print((int) Math.floor(Board.get(q - 1 - 1)) + " ");
                    System.out.println((int) Math.floor(Board.get(q - 1 - 0)) + " ");
                    Huanghou = Huanghou + (int) Math.floor(Board.get(q - 1 - 3)) + " " + (int) Math.floor(Board.get(q - 1 - 2)) + " " + (int) Math.floor(Board.get(q - 1 - 1)) + " " + (int) Math.floor(Board.get(q - 1 - 0)) + " \n";
                }
                System.out.println();
            }
            biao++;
        }
        return Huanghou;
    }
    // Drops every coordinate sharing a line or diagonal with (i, j), then marks the first remaining one and recurses
    private static void Delete(int i,int j,int k){
        // The first call counts the starting mark; each later mark is counted after its recursive
        // call returns.
        if(Placed == 0)
        Placed++;
        // n and m fix the two diagonals through (i, j): b - a == n or b + a == m.
        int n = j - i;
        int m = j + i;
        if(ZuoBiao != null){
            for(int q = 0;q <= ZuoBiao.size() - 1;q++){
                if((int) Math.floor(ZuoBiao.get(q)) == i |
                        ( Math.floor(ZuoBiao.get(q) * 10) - Math.floor(ZuoBiao.get(q)) * 10 ) == j |
                        ( Math.floor(ZuoBiao.get(q) * 10) - Math.floor(ZuoBiao.get(q)) * 10 ) == (int) Math.floor(ZuoBiao.get(q)) + n |
                                ( Math.floor(ZuoBiao.get(q) * 10) - Math.floor(ZuoBiao.get(q)) * 10 ) == -(int) Math.floor(ZuoBiao.get(q)) + m ){
                        ZuoBiao.remove(q);
                    // Steps back so the element shifted into slot q by the removal is checked too.
                    q = q - 1;
                }
            }
            // Takes the first surviving coordinate, with no backtracking if the chain ends early.
            if(ZuoBiao.size() != 0){
                int newi = (int) Math.floor(ZuoBiao.get(0));
                int newj = (int) ( Math.floor(ZuoBiao.get(0) * 10) - Math.floor(ZuoBiao.get(0)) * 10 );
                Board.set((newj - 1) * k + newi - 1, 1.0);
                Delete(newi,newj,k);
                Placed++;
            }
        }
    }
}
