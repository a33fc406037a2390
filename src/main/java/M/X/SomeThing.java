package M.X;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class SomeThing {
    static String Huanghou;
    static int QQ;
    static List<Double> ZuoBiao = new ArrayList<>();
    static List<Double> ZuoBiao0 = new ArrayList<>();

    public static void main(String[] args) {
        huanghou(1);
       char[] abc = new Scanner(System.in).nextLine().toCharArray();
       // Prints a letter pyramid up to the entered capital letter
       if(abc.length > 0 && abc[0] >= 'A' && abc[0] <= 'Z'){
            // 'C' gives 3 rows: "  A", " ABA", "ABCBA".
            for(int i = 1;i <= ((int) abc[0]) - 64;i++){
                String b = "                                                                      ";
                b = b.substring(0, ((int) abc[0]) - 64 - i);
                String as = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
                as = as.substring(0, i);
                for(int j = as.length();j > 1;j--){
                    as = as + as.substring(j - 2, j - 1);
                }
                System.out.println(b + as);
            }
       }
    }
    public static String huanghou(int k){
        Huanghou = "";
        int biao = 1;
        while (biao <= k){
            ZuoBiao0.clear();
            ZuoBiao.clear();
            int i = 1;
            while (i <= k){
                int j = 1;
                while (j <= k){
                    // Packs a cell as j + i/10: whole part j, first decimal digit i, so 4,2
                    // becomes 2.4. Only values 1 to 9 decode back.
                    ZuoBiao.add((int) ((double) i * (double) j - 1),((double) i / 10) + j);
                    ZuoBiao0.add((int) ((double) i * (double) j - 1),0.0);
                    j++;
                }
                i++;
            }
            ZuoBiao0.set(biao - 1,1.0);
            QQ = 0;
            Delete(biao,1,k);
            // Rows of four match the board only when k is 4; QQ holds this pass's count.
            if(QQ == 4){
                for(int q = 4;q <= k * k;q += 4){
                    System.out.print((int) Math.floor(ZuoBiao0.get(q - 1 - 3)) + " ");
                    System.out.print((int) Math.floor(ZuoBiao0.get(q - 1 - 2)) + " ");
                    System.out.print((int) Math.floor(ZuoBiao0.get(q - 1 - 1)) + " ");
                    System.out.println((int) Math.floor(ZuoBiao0.get(q - 1 - 0)) + " ");
                    Huanghou = Huanghou + (int) Math.floor(ZuoBiao0.get(q - 1 - 3)) + " " + (int) Math.floor(ZuoBiao0.get(q - 1 - 2)) + " " + (int) Math.floor(ZuoBiao0.get(q - 1 - 1)) + " " + (int) Math.floor(ZuoBiao0.get(q - 1 - 0)) + " \n";
                }
                System.out.println();
            }
            biao++;
        }
        return Huanghou;
    }
    // Drops every coordinate sharing a line or diagonal with (i, j), then marks the first remaining one and recurses
    private static void Delete(int i,int j,int k){
        if(QQ == 0)
        QQ++;
        int n = j - i;
        int m = j + i;
        if(ZuoBiao != null){
            for(int q = 0;q <= ZuoBiao.size() - 1;q++){
                // Single | runs every test; a cell goes if it shares the whole part or digit with
                // (i, j) or lies on either diagonal.
                if((int) Math.floor(ZuoBiao.get(q)) == i |
                        ( Math.floor(ZuoBiao.get(q) * 10) - Math.floor(ZuoBiao.get(q)) * 10 ) == j |
                        ( Math.floor(ZuoBiao.get(q) * 10) - Math.floor(ZuoBiao.get(q)) * 10 ) == (int) Math.floor(ZuoBiao.get(q)) + n |
                                ( Math.floor(ZuoBiao.get(q) * 10) - Math.floor(ZuoBiao.get(q)) * 10 ) == -(int) Math.floor(ZuoBiao.get(q)) + m ){
                        ZuoBiao.remove(q);
                    // Step back so the element shifted into slot q is also checked.
                    q = q - 1;
                }
            }
            if(ZuoBiao.size() != 0){
                int newi = (int) Math.floor(ZuoBiao.get(0));
                int newj = (int) ( Math.floor(ZuoBiao.get(0) * 10) - Math.floor(ZuoBiao.get(0)) * 10 );
                // Row-major board index: whole part 3, digit 2 and k = 4 give (2 - 1) * 4 + 3 - 1
                // = 6.
                ZuoBiao0.set((newj - 1) * k + newi - 1, 1.0);
                Delete(newi,newj,k);
                QQ++;
            }
        }
    }
}
