/*
 * Runs two opcode sequences on a StackMachine: one multiplies 6 by 7 and pops the product into
 * result, and the other pushes an int, a long and an object, then reads all three back through a
 * three-slot window. It also prints what execute returns for an opcode that has no meaning.
 */
import com.stripe.cots.aidlservice.StackMachine;

/** Runs a few opcodes on a StackMachine and prints what comes back. */
public class Example {
    public static void main(String[] args) {
        StackMachine machine = new StackMachine("register 8", "register 9", 10, 11);

        machine.operand = 6;
        machine.execute(12);
        machine.operand = 7;
        machine.execute(12);
        machine.execute(136);
        machine.execute(28);
        System.out.println("6 * 7 = " + machine.result);

        // Operand 3 with opcode 1 opens a window over the three values just pushed, and 16, 66 and
        // 2 read its int, long and object slots in push order.
        machine.operand = 42;
        machine.execute(12);
        machine.longOperand = 1L << 40;
        machine.execute(50);
        machine.execute(4);
        machine.operand = 3;
        machine.execute(1);
        machine.execute(16);
        machine.execute(66);
        machine.execute(2);
        System.out.println("read window: " + machine.result + ", " + machine.longResult + ", " + machine.objectResult);

        System.out.println("unknown opcode 999 returns " + machine.execute(999));
    }
}
