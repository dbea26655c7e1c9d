/*
 * Maps the two signer kinds to uppercase strings, and back through fromName.
 */
package cn.talreno.contract.type;

public enum SignerType {
    Person("PERSON"),
    Organ("ORGAN");
    private String value;


    private SignerType(String value) {
        this.value = value;
    }

    /**
     * Unknown or lowercase input such as "person" falls back to Organ; a null argument throws
     * NullPointerException from the switch.
     */
    public static SignerType fromName(String type) {
        SignerType signerType = Organ;
        switch (type) {
            case "PERSON":
                signerType = Person;
                break;
            case "ORGAN":
                signerType = Organ;
                break;
        }
        return signerType;
    }

    public String getValue(){
        return this.value;
    }

}
